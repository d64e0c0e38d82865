package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// An entry of the battle chat's insert menu (face, item, mission); the button id is the entry index.
final class SystemMenuListener implements View.OnClickListener {
	private BattleLayout owner;

	SystemMenuListener(BattleLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MainActivity.rootLayout.removeView(MainView.systemMenu);
		MainView.openMenu(v.getId(), (short) 91, BattleLayout.chatInput, owner.context);
	}
}

package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// An entry of the HUD chat's insert menu (face, item, mission); the button id is the entry index.
final class MoreMenuClickListener implements View.OnClickListener {
	private MainLayout owner;

	MoreMenuClickListener(MainLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MainActivity.rootLayout.removeView(MainView.moreMenu);
		MainView.openMenu(v.getId(), (short) 31, MainLayout.chatInput, owner.context);
	}
}

package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SystemMenuListener implements View.OnClickListener {
	private BattleLayout panel;

	SystemMenuListener(BattleLayout battleMenuView) {
		panel = battleMenuView;
	}

	/**
	 * Removes the popup layer first, then opens the menu chosen by view id with code 91 and the
	 * battle chat input.
	 */
	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		int id = v.getId();
		MainActivity.rootLayout.removeView(MainView.systemMenu);
		MainView.openMenu(id, (short) 91, BattleLayout.chatInput, panel.context);
	}
}

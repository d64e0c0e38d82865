package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class MenuClickListener3 implements View.OnClickListener {
	private BattleMenuView panel;

	MenuClickListener3(BattleMenuView battleMenuView) {
		panel = battleMenuView;
	}

	/**
	 * Removes the popup layer first, then opens the menu chosen by view id with code 91 and the
	 * battle chat input.
	 */
	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		int id = v.getId();
		MainActivity.rootLayout.removeView(GameView.popupLayer);
		GameUtils.openMenu(id, (short) 91, BattleMenuView.chatInput, panel.context);
	}
}

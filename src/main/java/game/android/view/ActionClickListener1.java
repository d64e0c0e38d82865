package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionClickListener1 implements View.OnClickListener {

	private SettingsView owner;

	ActionClickListener1(SettingsView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Passes 1 with choiceGrid[5], then selects choice 1 in slot 5 to match.
		GameUtils.selectOnly(1, owner.choiceGrid[5]);
		SettingsView.selectChoice(5, 1);
	}
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionClickListener6 implements View.OnClickListener {

	private FilterView owner;

	ActionClickListener6(FilterView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Passes 6 with choiceButtons[4], then stores the same 6 in slot 4, keeping both in step.
		GameUtils.selectOnly(6, owner.choiceButtons[4]);
		FilterView.setChoiceValue(4, (byte) 6);
	}
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class UpgradeClickListener2 implements View.OnClickListener {
	private FilterView	screen;

	UpgradeClickListener2(FilterView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Selects option 5 in the fifth choice group and stores that value.
		GameUtils.selectOnly(5, this.screen.choiceButtons[4]);
		FilterView.setChoiceValue(4, (byte) 5);
	}

}

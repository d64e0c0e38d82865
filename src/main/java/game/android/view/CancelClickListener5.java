package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class CancelClickListener5 implements View.OnClickListener {
	private FilterView	screen;

	CancelClickListener5(FilterView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		
		// Selects option 4 in the fifth choice group and stores that value.
		GameUtils.selectOnly(4, this.screen.choiceButtons[4]);
		FilterView.setChoiceValue(4, (byte) 4);
	}

}

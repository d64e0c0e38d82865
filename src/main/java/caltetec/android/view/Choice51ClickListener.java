package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice51ClickListener implements View.OnClickListener {

	private SettingView owner;

	Choice51ClickListener(SettingView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Passes 1 with choiceGrid[5], then selects choice 1 in slot 5 to match.
		Common.selectChoice(1, owner.choiceButtons[5]);
		SettingView.setOption(5, 1);
	}
}

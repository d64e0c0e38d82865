package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 8; choice 0 is on, 1 is off.
final class Choice80ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice80ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[8] == 0) {
			owner.tabSelections[8] = 1;
			owner.choiceButtons[8][0].setSelected(false);
		} else {
			owner.tabSelections[8] = 0;
			owner.choiceButtons[8][0].setSelected(true);
		}
		SettingView.setOption(8, owner.tabSelections[8]);
	}
}

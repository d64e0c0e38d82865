package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 11; choice 0 is on, 1 is off.
final class Choice110ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice110ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[11] == 0) {
			owner.tabSelections[11] = 1;
			owner.choiceButtons[11][0].setSelected(false);
		} else {
			owner.tabSelections[11] = 0;
			owner.choiceButtons[11][0].setSelected(true);
		}
		SettingView.setOption(11, owner.tabSelections[11]);
	}
}

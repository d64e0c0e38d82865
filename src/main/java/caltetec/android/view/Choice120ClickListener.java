package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 12; choice 0 is on, 1 is off.
final class Choice120ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice120ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[12] == 0) {
			owner.tabSelections[12] = 1;
			owner.choiceButtons[12][0].setSelected(false);
		} else {
			owner.tabSelections[12] = 0;
			owner.choiceButtons[12][0].setSelected(true);
		}
		SettingView.setOption(12, owner.tabSelections[12]);
	}
}

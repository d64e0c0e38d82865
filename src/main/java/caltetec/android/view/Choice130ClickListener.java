package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 13; choice 0 is on, 1 is off.
final class Choice130ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice130ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[13] == 0) {
			owner.tabSelections[13] = 1;
			owner.choiceButtons[13][0].setSelected(false);
		} else {
			owner.tabSelections[13] = 0;
			owner.choiceButtons[13][0].setSelected(true);
		}
		SettingView.setOption(13, owner.tabSelections[13]);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 7; choice 0 is on, 1 is off.
final class Choice70ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice70ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[7] == 0) {
			owner.tabSelections[7] = 1;
			owner.choiceButtons[7][0].setSelected(false);
		} else {
			owner.tabSelections[7] = 0;
			owner.choiceButtons[7][0].setSelected(true);
		}
		SettingView.setOption(7, owner.tabSelections[7]);
	}
}

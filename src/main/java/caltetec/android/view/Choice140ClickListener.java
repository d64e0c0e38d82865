package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Switches the single toggle of option group 14; choice 0 is on, 1 is off.
final class Choice140ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice140ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.tabSelections[14] == 0) {
			owner.tabSelections[14] = 1;
			owner.choiceButtons[14][0].setSelected(false);
		} else {
			owner.tabSelections[14] = 0;
			owner.choiceButtons[14][0].setSelected(true);
		}
		SettingView.setOption(14, owner.tabSelections[14]);
	}
}

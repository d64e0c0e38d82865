package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 0 of option group 6 on the settings screen.
final class Choice60ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice60ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(0, owner.choiceButtons[6]);
		SettingView.setOption(6, 0);
	}
}

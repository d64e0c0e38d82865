package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 0 of option group 4 on the settings screen.
final class Choice40ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice40ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(0, owner.choiceButtons[4]);
		SettingView.setOption(4, 0);
	}
}

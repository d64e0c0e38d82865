package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 2 of option group 2 on the settings screen.
final class Choice22ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice22ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(2, owner.choiceButtons[2]);
		SettingView.setOption(2, 2);
	}
}

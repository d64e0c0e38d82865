package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 2 of option group 3 on the settings screen.
final class Choice32ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice32ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(2, owner.choiceButtons[3]);
		SettingView.setOption(3, 2);
	}
}

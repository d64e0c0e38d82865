package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 1 of option group 10 on the settings screen.
final class Choice101ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice101ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(1, owner.choiceButtons[10]);
		SettingView.setOption(10, 1);
	}
}

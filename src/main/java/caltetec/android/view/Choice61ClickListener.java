package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks choice 1 of option group 6 on the settings screen.
final class Choice61ClickListener implements View.OnClickListener {
	private SettingView owner;

	Choice61ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(1, owner.choiceButtons[6]);
		SettingView.setOption(6, 1);
	}
}

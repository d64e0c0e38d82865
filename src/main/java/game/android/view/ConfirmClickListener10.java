package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ConfirmClickListener10 implements android.view.View.OnClickListener {

	ConfirmClickListener10(SettingsView settingsview) {
		owner = settingsview;
	}

	public final void onClick(View view) {
		GameUtils.playSound(1);
		// The highlighted option and the stored speed index are both set to 0, keeping them in
		// step.
		GameUtils.selectOnly(0, owner.optionIcons);
		SettingsView.setSpeedIndex(0);
	}

	private SettingsView owner;
}

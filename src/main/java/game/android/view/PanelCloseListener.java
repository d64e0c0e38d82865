package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Plays the click sound first, then closes the owning sound settings panel.
 */
final class PanelCloseListener implements View.OnClickListener {

	private SoundSettingsPanel owner;

	PanelCloseListener(SoundSettingsPanel panel) {
		owner = panel;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		owner.close();
	}
}

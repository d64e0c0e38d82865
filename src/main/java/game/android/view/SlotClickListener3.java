package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

// the slot click listener
final class SlotClickListener3 implements View.OnClickListener {

	// the parent dialog
	private SettingsView parent;

	SlotClickListener3(SettingsView panel) {
		this.parent = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound(1);
		// parent.choiceGrid must have at least four entries, since index 3 is read on every click.
		GameUtils.openWindow(0, parent.choiceGrid[3]);
		SettingsView.setFlagBits(3, 0);
	}

}

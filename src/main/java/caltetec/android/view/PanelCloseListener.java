/*
 * Click handler that plays sound 1, then calls MainMenuSettingView.resetVolume on the panel it was
 * built with.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class PanelCloseListener implements View.OnClickListener {

	private MainMenuSettingView owner;

	PanelCloseListener(MainMenuSettingView panel) {
		owner = panel;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MainMenuSettingView.resetVolume(owner);
	}
}

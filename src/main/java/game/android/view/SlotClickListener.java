/*
 * Click handler that plays sound 1 and passes the clicked view's id to
 * PlayerInfoView.onMenuSelected as the chosen menu.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotClickListener implements View.OnClickListener {

	private PlayerInfoView owner;

	SlotClickListener(PlayerInfoView panel) {
		owner = panel;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		owner.onMenuSelected(v.getId());
	}
}

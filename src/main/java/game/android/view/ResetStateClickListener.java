package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ResetStateClickListener implements android.view.View.OnClickListener {

	ResetStateClickListener(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		GameUtils.playSound(1);
		// selectedType is set before refreshSelection so the refresh reads type 0.
		owner.selectedType = 0;
		owner.refreshSelection();
	}

	private FarmView2 owner;
}

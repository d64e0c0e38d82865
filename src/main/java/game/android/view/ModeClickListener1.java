package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ModeClickListener1 implements android.view.View.OnClickListener {

	ModeClickListener1(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		GameUtils.playSound(1);
		// Sets type 1 before refreshSelection so the refresh sees it.
		owner.selectedType = 1;
		owner.refreshSelection();
	}

	private FarmView2 owner;
}

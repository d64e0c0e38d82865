package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ModeClickListener2 implements android.view.View.OnClickListener {

	ModeClickListener2(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		GameUtils.playSound(1);
		// Sets type 2 before refreshSelection so the refresh sees it.
		owner.selectedType = 2;
		owner.refreshSelection();
	}

	private FarmView2 owner;
}

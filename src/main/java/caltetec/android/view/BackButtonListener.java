package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;

// Back button of the watched battle: mode 45 leaves the battle.
final class BackButtonListener implements View.OnClickListener {
	private OBLayout owner;

	BackButtonListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MainActivity.mainView.pendingAction2 = 45;
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// The main pet's pick button: lists the pets that can go there (list 0).
final class LeftPickListener implements View.OnClickListener {
	private MixPetView owner;

	LeftPickListener(MixPetView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.pickCandidates((short) 0);
	}
}

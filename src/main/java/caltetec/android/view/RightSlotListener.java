package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// The sub pet's slot: lists the pets that can go there (list 1).
final class RightSlotListener implements View.OnClickListener {
	private MixPetView owner;

	RightSlotListener(MixPetView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.pickCandidates((short) 1);
	}
}

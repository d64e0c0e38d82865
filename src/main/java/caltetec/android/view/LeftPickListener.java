package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class LeftPickListener implements View.OnClickListener {
    private MixPetView owner;

    LeftPickListener(MixPetView petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Opens the pet picker in mode 0; the right-hand listeners use mode 1.
        owner.pickCandidates((short) 0);
    }

}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class RightSlotListener implements View.OnClickListener {
    private MixPetView owner;

    RightSlotListener(MixPetView petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Opens picker mode 1, the same as RightPickListener.
        owner.pickCandidates((short) 1);
    }

}

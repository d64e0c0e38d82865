package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class RightPickListener implements View.OnClickListener {
    private MixPetView owner;

    RightPickListener(MixPetView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Opens the pet picker in mode 1; ResetClickListener3 uses mode 0.
        owner.pickCandidates((short) 1);
    }

}

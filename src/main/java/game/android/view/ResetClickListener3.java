package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ResetClickListener3 implements View.OnClickListener {
    private PetFusionPanel owner;

    ResetClickListener3(PetFusionPanel petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Opens the pet picker in mode 0; the mode switch listeners use mode 1.
        owner.showPetPicker((short) 0);
    }

}

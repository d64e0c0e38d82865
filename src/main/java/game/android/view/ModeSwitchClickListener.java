package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ModeSwitchClickListener implements View.OnClickListener {
    private PetFusionPanel owner;

    ModeSwitchClickListener(PetFusionPanel view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Opens the pet picker in mode 1; ResetClickListener3 uses mode 0.
        owner.showPetPicker((short) 1);
    }

}

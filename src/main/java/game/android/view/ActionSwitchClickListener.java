package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSwitchClickListener implements View.OnClickListener {
    private PetFusionPanel owner;

    ActionSwitchClickListener(PetFusionPanel petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Opens picker mode 1, the same as ModeSwitchClickListener.
        owner.showPetPicker((short) 1);
    }

}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

/**
 * Shows the same help dialog as PetMixInfoClickListener; the stored panel is never read.
 */
final class PetMixInfoButtonListener implements View.OnClickListener {
    private PetFusionPanel owner;

    PetMixInfoButtonListener(PetFusionPanel petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);

        String text = GameUtils.getString(R.string.PET_MIX_INFO);
        GameView.showItemDialog(UiText.titlePetMix, text);
    }

}

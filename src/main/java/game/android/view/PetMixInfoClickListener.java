package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

/**
 * Shows the pet mix help text in an item dialog; the stored panel is never read.
 */
final class PetMixInfoClickListener implements View.OnClickListener {
    private PetFusionPanel owner;

    PetMixInfoClickListener(PetFusionPanel petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);

        String text = GameUtils.getString(R.string.PET_MIX_INFO);
        GameView.showItemDialog(UiText.titlePetMix, text);
    }

}

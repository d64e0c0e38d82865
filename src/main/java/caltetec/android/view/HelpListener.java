package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/**
 * Shows the same help dialog as PetMixInfoClickListener; the stored panel is never read.
 */
final class HelpListener implements View.OnClickListener {
    private MixPetView owner;

    HelpListener(MixPetView petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);

        String text = Common.getString(R.string.PET_MIX_INFO);
        MainView.createMessage(AndroidText.petMixTitle, text);
    }

}

package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/**
 * Shows the pet mix help text in a message dialog (both help buttons of MixPetView); the stored
 * panel is never read.
 */
final class InfoListener implements View.OnClickListener {
    private MixPetView owner;

    InfoListener(MixPetView petFusionPanel) {
        owner = petFusionPanel;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);

        String text = Common.getString(R.string.PET_MIX_INFO);
        MainView.createMessage(AndroidText.petMixTitle, text);
    }

}

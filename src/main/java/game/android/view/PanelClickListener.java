package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

/**
 * Routes clicks on the pet growth panel by view id: five fixed ids, then three ranges of six ids
 * each.
 */
final class PanelClickListener implements View.OnClickListener {
    private PetGrowthView owner;

    PanelClickListener(PetGrowthView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // Nothing is handled unless handlePopupClick accepts the view.
            if (ServerProtocol.handlePopupClick(v, null)) {
                if (id == 2102) {
                    String tips = owner.getTipText(1);
                    GameView.showItemDialog(GameUtils.getText(R.string.TIPS), tips);
                } else if (id == 2103) {
                    String tips = owner.getTipText(2);
                    GameView.showItemDialog(GameUtils.getText(R.string.TIPS), tips);
                } else if (id == 2104) {
                    PetGrowthView.closePanel(owner);
                } else if (id == 2105) {
                    PetGrowthView.showHelp();
                } else if (id == 2106) {
                    PetGrowthView.confirmReset();
                } else if (id >= 1000 && id < 1006) {
                    GameView.showItemDialog(GameUtils.getText(R.string.TIPS), owner.tipTexts[id - 1000]);
                } else if (id >= 1100 && id < 1106) {
                    PetGrowthView.handleSlotClick(owner, v);
                } else if (id >= 1200 && id < 1206) {
                    PetGrowthView.handleOptionClick(owner, v);
                }
            }
        }
    }
}

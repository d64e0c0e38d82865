package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class HelpTextClickListener implements View.OnClickListener {
    private PetGrowthView owner;

    HelpTextClickListener(PetGrowthView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's id is used directly as the tipTexts index, so ids must be valid
        // indices.
        GameView.showItemDialog(GameUtils.getText(R.string.TIPS), owner.tipTexts[v.getId()]);
    }
}

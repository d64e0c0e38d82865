package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects choice 0 in row 9 of choiceGrid and stores 0 as row 9's flag value.
 */
final class UnitSlotNineZeroClickListener implements View.OnClickListener {
    private SettingsView owner;

    UnitSlotNineZeroClickListener(SettingsView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, owner.choiceGrid[9]);
        SettingsView.setFlagBits(9, 0);
    }
}

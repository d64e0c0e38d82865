package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects choice 1 in row 6 of choiceGrid and stores 1 as row 6's flag value.
 */
final class UnitActionSixClickListener implements View.OnClickListener {
    private SettingsView owner;

    UnitActionSixClickListener(SettingsView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, owner.choiceGrid[6]);
        SettingsView.setFlagBits(6, 1);
    }
}

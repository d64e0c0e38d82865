package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ReturnSlot2ClickListener implements View.OnClickListener {

    ReturnSlot2ClickListener(SettingsView owner) {
        this.owner = owner;
    }

    /**
     * Picks option icon 2 and speed index 2; the two indices must stay equal.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(2, this.owner.optionIcons);
        SettingsView.setSpeedIndex(2);
    }

    private SettingsView owner;
}

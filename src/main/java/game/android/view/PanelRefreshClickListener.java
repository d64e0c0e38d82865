package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class PanelRefreshClickListener implements View.OnClickListener {

    PanelRefreshClickListener(SettingsView owner) {
        this.owner = owner;
    }

    /**
     * Plays the click sound, then asks the owning SettingsView to refresh its panel.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        this.owner.refreshPanel();
    }

    private SettingsView owner;
}

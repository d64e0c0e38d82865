package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Plays the click sound, then closes the panel.
 */
final class ReloadClickListener implements View.OnClickListener {
    private SettingsView panel;

    ReloadClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        this.panel.closePanel();
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Plays the click sound, then closes the panel.
 */
final class RetryClickListener implements View.OnClickListener {
    private SettingsView panel;

    RetryClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        this.panel.closePanel();
    }
}

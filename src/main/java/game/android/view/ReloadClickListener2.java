package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ReloadClickListener2 implements View.OnClickListener {
    private SoundSettingsPanel panel;

    ReloadClickListener2(SoundSettingsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Plays the click sound, then closes the panel.
        GameUtils.playSound(1);
        this.panel.closePanel();
    }
}

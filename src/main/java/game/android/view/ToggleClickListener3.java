package game.android.view;

import android.view.View;

import caltetec.android.game.AudioPlayer;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ToggleClickListener3 implements View.OnClickListener {
    private SettingsView owner;

    ToggleClickListener3(SettingsView settingsView) {
        this.owner = settingsView;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 counts as off. Any other value is treated as on and switches to 0.
        if (AudioPlayer.soundState == (byte) 0) {
            AudioPlayer.soundState = (byte) 1;
            this.owner.soundToggle.setSelected(true);
            GameView.playMusic();
        } else {
            AudioPlayer.soundState = (byte) 0;
            this.owner.soundToggle.setSelected(false);
            GameView.sceneManager.stopMusic();
        }
        // Persists the new setting on every toggle.
        GameUtils.saveGameState();
    }
}

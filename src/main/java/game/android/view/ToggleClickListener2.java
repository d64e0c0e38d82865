package game.android.view;

import android.view.View;

import caltetec.android.game.AudioPlayer;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ToggleClickListener2 implements View.OnClickListener {
    private SoundSettingsPanel panel;

    ToggleClickListener2(SoundSettingsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // 0 turns music on and plays it; any other value turns it off.
        if(AudioPlayer.musicState == 0) {
            AudioPlayer.musicState = 1;
            this.panel.musicToggle.setSelected(true);
            GameView.playMusic();
        }
        else {
            AudioPlayer.musicState = 0;
            this.panel.musicToggle.setSelected(false);
            GameView.sceneManager.stopMusic();
        }

        // Saved after every toggle.
        GameUtils.saveGameState();
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class VolumeDownClickListener implements View.OnClickListener {
    private SettingsView panel;

    VolumeDownClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Steps down by 10 and clamps at 0.
        GameView.limit = GameView.limit - 10;
        if(GameView.limit <= 0) {
            GameView.limit = 0;
        }

        this.panel.volumeBar.setProgress(GameView.limit);
        // Integer division maps 0–100 to levels 0–10; 70 gives 7.
        GameUtils.setVolumeLevel(GameView.limit / 10);
    }
}

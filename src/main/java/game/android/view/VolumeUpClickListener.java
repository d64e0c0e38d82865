package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class VolumeUpClickListener implements View.OnClickListener {
    private SettingsView panel;

    VolumeUpClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Steps up by 10 and clamps at 100; 95 becomes 100.
        GameView.limit = GameView.limit + 10;
        if(GameView.limit >= 100) {
            GameView.limit = 100;
        }

        this.panel.volumeBar.setProgress(GameView.limit);
        // Integer division maps 0–100 to levels 0–10.
        GameUtils.setVolumeLevel(GameView.limit / 10);
    }
}

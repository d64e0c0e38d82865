/*
 * Flips the music setting kept in the static MMO2Player.soundFlag between 0 and 1 on each click.
 * It keeps the panel's soundToggle selection in step and starts or stops playback. It also
 * persists settings.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MMO2Player;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class ToggleClickListener2 implements View.OnClickListener {
    private MainMenuSettingView panel;

    ToggleClickListener2(MainMenuSettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // 0 turns music on and plays it; any other value turns it off.
        if(MMO2Player.soundFlag == 0) {
            MMO2Player.soundFlag = 1;
            // The selected state follows the new flag value, so the toggle shows as on exactly
            // when soundFlag is 1.
            this.panel.soundToggle.setSelected(true);
            MainView.playMapMusic();
        }
        else {
            MMO2Player.soundFlag = 0;
            this.panel.soundToggle.setSelected(false);
            MainView.mainPlayer.stop();
        }

        // Saved after every toggle.
        Common.saveSettings();
    }
}

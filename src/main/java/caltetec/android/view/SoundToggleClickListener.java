package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;

final class SoundToggleClickListener implements View.OnClickListener {
    private SettingView owner;

    SoundToggleClickListener(SettingView settingsView) {
        this.owner = settingsView;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 counts as off. Any other value is treated as on and switches to 0.
        if (MMO2Player.soundFlag == (byte) 0) {
            MMO2Player.soundFlag = (byte) 1;
            this.owner.soundToggle.setSelected(true);
            MainView.playMapMusic();
        } else {
            MMO2Player.soundFlag = (byte) 0;
            this.owner.soundToggle.setSelected(false);
            MainView.mainPlayer.stop();
        }
        // Persists the new setting on every toggle.
        Common.saveSettings();
    }
}

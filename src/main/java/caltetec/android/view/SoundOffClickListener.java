package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SoundOffClickListener implements View.OnClickListener {
    private SettingView panel;

    SoundOffClickListener(SettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Steps up by 10 and clamps at 100; 95 becomes 100.
        MainView.maxItemCount = MainView.maxItemCount + 10;
        if(MainView.maxItemCount >= 100) {
            MainView.maxItemCount = 100;
        }

        this.panel.soundSeekBar.setProgress(MainView.maxItemCount);
        // Integer division maps 0–100 to levels 0–10.
        Common.setVolume(MainView.maxItemCount / 10);
    }
}

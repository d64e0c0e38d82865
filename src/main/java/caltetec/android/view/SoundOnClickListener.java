package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SoundOnClickListener implements View.OnClickListener {
    private SettingView panel;

    SoundOnClickListener(SettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Steps down by 10 and clamps at 0.
        MainView.maxItemCount = MainView.maxItemCount - 10;
        if(MainView.maxItemCount <= 0) {
            MainView.maxItemCount = 0;
        }

        this.panel.soundSeekBar.setProgress(MainView.maxItemCount);
        // Integer division maps 0–100 to levels 0–10; 70 gives 7.
        Common.setVolume(MainView.maxItemCount / 10);
    }
}

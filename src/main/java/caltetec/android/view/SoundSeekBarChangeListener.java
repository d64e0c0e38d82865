package caltetec.android.view;

import android.widget.SeekBar;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SoundSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private SettingView panel;

    SoundSeekBarChangeListener(SettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.panel.soundSeekBar.setOffset(progress);
        MainView.maxItemCount = progress;
        // Integer division: 47 gives level 4.
        Common.setVolume(progress / 10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}

package game.android.view;

import android.widget.SeekBar;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class VolumeSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    private SoundSettingsPanel panel;

    VolumeSeekBarListener2(SoundSettingsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.panel.volumeBar.updateLabel(progress);
        GameView.limit = progress;
        // Integer division: 47 gives level 4.
        GameUtils.setVolumeLevel(progress / 10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}

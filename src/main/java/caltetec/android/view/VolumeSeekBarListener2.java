/*
 * Keeps MainView.maxItemCount and the panel's volumeBar offset in step with the SeekBar's
 * progress. It also sets the matching volume level through Common on every change.
 */
package caltetec.android.view;

import android.widget.SeekBar;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class VolumeSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    private MainMenuSettingView panel;

    VolumeSeekBarListener2(MainMenuSettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // This runs for user drags and for changes made in code alike, since fromUser is not
        // checked.
        this.panel.volumeBar.setOffset(progress);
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

/*
 * Lowers the shared volume value MainView.maxItemCount by one step on a click. It then pushes the
 * new value to the panel's volumeBar and to Common.setVolume.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class VolumeDownClickListener2 implements View.OnClickListener {
    private MainMenuSettingView panel;

    VolumeDownClickListener2(MainMenuSettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Steps down by 10 and clamps at 0.
        MainView.maxItemCount = MainView.maxItemCount - 10;
        // For example, 5 becomes -5 and is clamped to 0, while 40 becomes 30, which gives level 3.
        if(MainView.maxItemCount <= 0) {
            MainView.maxItemCount = 0;
        }

        this.panel.volumeBar.setProgress(MainView.maxItemCount);
        // Integer division maps 0–100 to levels 0–10.
        Common.setVolume(MainView.maxItemCount / 10);
    }
}

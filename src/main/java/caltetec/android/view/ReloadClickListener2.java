/*
 * On a click, plays sound 1 through Common. Then it calls the static
 * MainMenuSettingView.resetVolume, passing the panel that this listener was built with.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ReloadClickListener2 implements View.OnClickListener {
    private MainMenuSettingView panel;

    ReloadClickListener2(MainMenuSettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Plays the click sound, then closes the panel.
        Common.playSound(1);
        MainMenuSettingView.resetVolume(this.panel);
    }
}

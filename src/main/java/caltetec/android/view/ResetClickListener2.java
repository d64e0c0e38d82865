/*
 * Click handler tied to one SettingView, passing its stored panel to the static
 * SettingView.resetOptions after Common plays sound 1.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Plays the click sound, then closes the panel.
 */
final class ResetClickListener2 implements View.OnClickListener {
    /**
     * Set only by the constructor and handed unchanged to resetOptions on every click.
     */
    private SettingView panel;

    ResetClickListener2(SettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        Common.playSound(1);
        SettingView.resetOptions(this.panel);
    }
}

/*
 * Saves settings through Common, then sends event 1 to the MainMenuSettingView panel that this
 * listener was built with. The order matters: the event only arrives after the save.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class HideClickListener implements View.OnClickListener {
    private MainMenuSettingView panel;

    HideClickListener(MainMenuSettingView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // State is saved before onAction(1).
        Common.saveSettings();
        this.panel.sendEvent(1);
    }
}

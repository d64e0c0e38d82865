/*
 * On click, plays a sound and saves the panel's login data. Unless a request is already busy, it
 * sends a password request built with (byte)3 and no extra data, then records pending command 28.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class StartClickListener implements View.OnClickListener {
    private SettingsView panel;

    StartClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.saveLogin(0, this.panel.loginData);
        if(!GameUtils.isBusy()) {
            byte[] request = ServerProtocol.buildPasswordUrl(((byte)3), null);
            ServerProtocol.sendRequest(request);
            GameView.setPendingCommand(28);
        }
    }
}

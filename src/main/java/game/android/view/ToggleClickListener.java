/*
 * Flips ServerProtocol.defaultLevel between 0 and 1 on each click. The toggle button's selected
 * state is kept in step, with selected meaning 1. The game state is then saved.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

final class ToggleClickListener implements View.OnClickListener {
    private SettingsView panel;

    ToggleClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if(ServerProtocol.defaultLevel == 0) {
            this.panel.toggleButton.setSelected(true);
            ServerProtocol.defaultLevel = 1;
        }
        else {
            this.panel.toggleButton.setSelected(false);
            ServerProtocol.defaultLevel = 0;
        }

        GameUtils.saveGameState();
    }
}

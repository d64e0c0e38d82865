package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class HideClickListener implements View.OnClickListener {
    private SoundSettingsPanel panel;

    HideClickListener(SoundSettingsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // State is saved before onAction(1).
        GameUtils.saveGameState();
        this.panel.onAction(1);
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ConfirmClickListener7 implements View.OnClickListener {

    private SettingsView owner;

    ConfirmClickListener7(SettingsView view) {
        owner = view;
    }

    /**
     * Plays sound 1, then hands off to the settings view's account action.
     */
    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        owner.handleAccountAction();
    }
}

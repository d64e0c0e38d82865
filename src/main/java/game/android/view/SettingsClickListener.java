package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * 简单的OnClickListener封装
 */
final class SettingsClickListener implements View.OnClickListener {
    private SettingsView owner;

    SettingsClickListener(SettingsView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Option 1 becomes the only selected icon, and speed index 1 is applied to match.
        GameUtils.selectOnly(1, owner.optionIcons);
        SettingsView.setSpeedIndex(1);
    }

}

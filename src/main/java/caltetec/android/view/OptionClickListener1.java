package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * 简单的OnClickListener封装
 */
final class OptionClickListener1 implements View.OnClickListener {
    private SettingView owner;

    OptionClickListener1(SettingView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Option 1 becomes the only selected icon, and level index 1 is applied to match.
        Common.selectChoice(1, owner.optionIcons);
        SettingView.setLevel(1);
    }

}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class OptionClickListener2 implements View.OnClickListener {

    OptionClickListener2(SettingView owner) {
        this.owner = owner;
    }

    /**
     * Picks option icon 2 and level index 2; the two indices must stay equal.
     */
    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(2, this.owner.optionIcons);
        SettingView.setLevel(2);
    }

    private SettingView owner;
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Selects choice 0 in row 9 of choiceGrid and stores 0 as row 9's flag value.
 */
final class Choice90ClickListener implements View.OnClickListener {
    private SettingView owner;

    Choice90ClickListener(SettingView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(0, owner.choiceButtons[9]);
        SettingView.setOption(9, 0);
    }
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Selects choice 1 in row 6 of choiceGrid and stores 1 as row 6's flag value.
 */
final class Choice61ClickListener implements View.OnClickListener {
    private SettingView owner;

    Choice61ClickListener(SettingView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(1, owner.choiceButtons[6]);
        SettingView.setOption(6, 1);
    }
}

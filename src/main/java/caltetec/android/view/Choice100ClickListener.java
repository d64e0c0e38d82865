package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/** 选中第10项并更新标志位 */
final class Choice100ClickListener implements View.OnClickListener
{
    private SettingView owner;
    Choice100ClickListener(SettingView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        Common.playSound(1);
        // Selects choiceButtons entry 10 with 0, then sets flag bits for index 10 to 0.
        Common.selectChoice(0, owner.choiceButtons[10]);
        SettingView.setOption(10, 0);
    }
}

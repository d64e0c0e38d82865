package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/** 选中第10项并更新标志位 */
final class UseItemClickListener implements View.OnClickListener
{
    private SettingsView owner;
    UseItemClickListener(SettingsView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        // Selects choiceGrid entry 10 with 0, then sets flag bits for index 10 to 0.
        GameUtils.selectOnly(0, owner.choiceGrid[10]);
        SettingsView.setFlagBits(10, 0);
    }
}

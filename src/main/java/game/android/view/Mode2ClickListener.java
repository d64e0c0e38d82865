/*
 * Selects style 2 on the character creation view. Every click plays the click sound and hides the
 * soft keyboard, but the selection refresh and character rebuild only run when the style actually
 * changes.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/** 模式按钮2点击 — 设置款式为2，已是2则忽略 */
final class Mode2ClickListener implements View.OnClickListener
{
    private CharacterCreateView owner;
    Mode2ClickListener(CharacterCreateView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        GameUtils.hideSoftInput();
        // Clicking the already active style skips the rebuild, so repeated taps cost only the
        // sound and keyboard hide.
        if (owner.styleIndex != 2)
        {
            owner.styleIndex = 2;
            owner.updateStyleSelection();
            owner.buildCharacter();
        }
    }
}

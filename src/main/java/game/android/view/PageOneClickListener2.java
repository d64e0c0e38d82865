/*
 * Sets the creation view's subclass index to 1 after the click sound and hiding the keyboard, then
 * refreshes the subclass selection, the portrait and the character in that order.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/** 子类索引设为1并重建角色 */
final class PageOneClickListener2 implements View.OnClickListener
{
    private CharacterCreateView owner;
    PageOneClickListener2(CharacterCreateView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        GameUtils.hideSoftInput();
        // There is no same-value check here, so a repeated click redoes the whole refresh.
        owner.subclassIndex = 1;
        owner.updateSubclassSelection();
        owner.loadPortrait();
        owner.buildCharacter();
    }
}

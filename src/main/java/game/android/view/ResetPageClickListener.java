/*
 * Resets the creation view's subclass index to 0 after the click sound and hiding the keyboard,
 * then refreshes the subclass selection, portrait and character in that order.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/** 子类索引设为0并重建角色 */
final class ResetPageClickListener implements View.OnClickListener
{
    private CharacterCreateView owner;
    ResetPageClickListener(CharacterCreateView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        GameUtils.hideSoftInput();
        // There is no same-value check, so repeated clicks redo the whole refresh.
        owner.subclassIndex = 0;
        owner.updateSubclassSelection();
        owner.loadPortrait();
        owner.buildCharacter();
    }
}

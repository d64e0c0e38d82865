/*
 * Selects option 2 of group 1 on a MercenarySearchView: after sound 1, Common.selectChoice gets 2
 * with choiceButtons[1], and the static MercenarySearchView.setChoiceValue records (byte) 2 for
 * group 1.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SlotItem1Action2Listener implements View.OnClickListener {

    SlotItem1Action2Listener(MercenarySearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(2, this.owner.choiceButtons[1]);
        MercenarySearchView.setChoiceValue(1, (byte)2);
    }

    private MercenarySearchView owner;
}

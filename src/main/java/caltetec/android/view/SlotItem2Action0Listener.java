/*
 * Selects option 0 of group 2 on a MercenarySearchView: after sound 1, Common.selectChoice gets 0
 * with choiceButtons[2], and the static MercenarySearchView.setChoiceValue records (byte) 0 for
 * group 2.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SlotItem2Action0Listener implements View.OnClickListener {

    SlotItem2Action0Listener(MercenarySearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(0, this.owner.choiceButtons[2]);
        MercenarySearchView.setChoiceValue(2, (byte)0);
    }

    private MercenarySearchView owner;
}

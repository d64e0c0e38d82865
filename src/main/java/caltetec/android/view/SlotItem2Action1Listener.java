/*
 * Selects option 1 of group 2 on a MercenarySearchView: after sound 1, Common.selectChoice gets 1
 * with choiceButtons[2], and the static MercenarySearchView.setChoiceValue records (byte) 1 for
 * group 2.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SlotItem2Action1Listener implements View.OnClickListener {

    SlotItem2Action1Listener(MercenarySearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(1, this.owner.choiceButtons[2]);
        MercenarySearchView.setChoiceValue(2, (byte)1);
    }

    private MercenarySearchView owner;
}

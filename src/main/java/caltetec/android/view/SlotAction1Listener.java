/*
 * Selects option 1 of group 0 on a MercenarySearchView: after sound 1, Common.selectChoice gets 1
 * with choiceButtons[0], and the static MercenarySearchView.setChoiceValue records (byte) 1 for
 * group 0.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SlotAction1Listener implements View.OnClickListener {

    SlotAction1Listener(MercenarySearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(1, this.owner.choiceButtons[0]);
        MercenarySearchView.setChoiceValue(0, (byte)1);
    }

    private MercenarySearchView owner;
}

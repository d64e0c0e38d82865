package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SlotAction0Listener implements View.OnClickListener {

    SlotAction0Listener(MercenarySearchView owner) {
        this.owner = owner;
    }

    /**
     * Option 0 of group 0; the choiceButtons index and both setChoiceValue arguments must match.
     */
    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(0, this.owner.choiceButtons[0]);
        MercenarySearchView.setChoiceValue(0, (byte)0);
    }

    private MercenarySearchView owner;
}

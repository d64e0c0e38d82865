/*
 * Selects option 1 of group 1 on a PlayerSearchView: after sound 1, Common.selectChoice gets 1
 * with cells[1], and the static PlayerSearchView.setChoice records (byte) 1 for group 1.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagSlot1Action1Listener implements View.OnClickListener {

    BagSlot1Action1Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(1, this.owner.cells[1]);
        PlayerSearchView.setChoice(1, (byte)1);
    }

    private PlayerSearchView owner;
}

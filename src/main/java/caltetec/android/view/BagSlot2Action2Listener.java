/*
 * Selects option 2 of group 2 on a PlayerSearchView: after sound 1, Common.selectChoice gets 2
 * with cells[2], and the static PlayerSearchView.setChoice records (byte) 2 for group 2.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagSlot2Action2Listener implements View.OnClickListener {

    BagSlot2Action2Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(2, this.owner.cells[2]);
        PlayerSearchView.setChoice(2, (byte)2);
    }

    private PlayerSearchView owner;
}

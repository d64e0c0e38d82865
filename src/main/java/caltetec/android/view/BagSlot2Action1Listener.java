/*
 * Selects option 1 of group 2 on a PlayerSearchView: after sound 1, Common.selectChoice gets 1
 * with cells[2], and the static PlayerSearchView.setChoice records (byte) 1 for group 2.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagSlot2Action1Listener implements View.OnClickListener {

    BagSlot2Action1Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(1, this.owner.cells[2]);
        PlayerSearchView.setChoice(2, (byte)1);
    }

    private PlayerSearchView owner;
}

/*
 * Selects option 0 of group 3 on a PlayerSearchView: after sound 1, Common.selectChoice gets 0
 * with cells[3], and the static PlayerSearchView.setChoice records (byte) 0 for group 3.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagSlot3Action0Listener implements View.OnClickListener {

    BagSlot3Action0Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(0, this.owner.cells[3]);
        PlayerSearchView.setChoice(3, (byte)0);
    }

    private PlayerSearchView owner;
}

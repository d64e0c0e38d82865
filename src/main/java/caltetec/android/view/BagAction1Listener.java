/*
 * Selects option 1 of group 0 on a PlayerSearchView: after sound 1, Common.selectChoice gets 1
 * with cells[0], and the static PlayerSearchView.setChoice records (byte) 1 for group 0.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagAction1Listener implements View.OnClickListener {

    BagAction1Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(1, this.owner.cells[0]);
        PlayerSearchView.setChoice(0, (byte)1);
    }

    private PlayerSearchView owner;
}

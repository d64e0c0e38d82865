/*
 * Selects option 0 of group 0 on a PlayerSearchView: after sound 1, Common.selectChoice gets 0
 * with cells[0], and the static PlayerSearchView.setChoice records (byte) 0 for group 0.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BagAction0Listener implements View.OnClickListener {

    BagAction0Listener(PlayerSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Common.playSound(1);
        Common.selectChoice(0, this.owner.cells[0]);
        PlayerSearchView.setChoice(0, (byte)0);
    }

    private PlayerSearchView owner;
}

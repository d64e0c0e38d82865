/*
 * Click handler for cell 6 of a PlayerSearchView: it plays sound 1, shows choice 3 on
 * owner.cells[6] through Common.selectChoice, then passes slot 6 and byte 3 to setChoice.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ItemSlotSixThreeClickListener implements View.OnClickListener {
    private PlayerSearchView owner;

    ItemSlotSixThreeClickListener(PlayerSearchView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(3, owner.cells[6]);
        PlayerSearchView.setChoice(6, (byte) 3);
    }
}

/*
 * Click handler for cell 4 of a PlayerSearchView: it plays sound 1, shows choice 6 on
 * owner.cells[4] through Common.selectChoice, then passes slot 4 and byte 6 to setChoice.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ItemSlotFourSixClickListener implements View.OnClickListener {
    private PlayerSearchView owner;

    ItemSlotFourSixClickListener(PlayerSearchView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(6, owner.cells[4]);
        PlayerSearchView.setChoice(4, (byte) 6);
    }
}

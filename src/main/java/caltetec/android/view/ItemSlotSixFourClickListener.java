/*
 * Click handler for cell 6 of a PlayerSearchView: it plays sound 1, shows choice 4 on
 * owner.cells[6] through Common.selectChoice, then passes slot 6 and byte 4 to setChoice.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ItemSlotSixFourClickListener implements View.OnClickListener {
    private PlayerSearchView owner;

    ItemSlotSixFourClickListener(PlayerSearchView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(4, owner.cells[6]);
        PlayerSearchView.setChoice(6, (byte) 4);
    }
}

/*
 * Click handler for cell 5 of a PlayerSearchView: it plays sound 1, shows choice 1 on
 * owner.cells[5] through Common.selectChoice, then passes slot 5 and byte 1 to setChoice.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ItemSlotFiveOneClickListener implements View.OnClickListener {
    private PlayerSearchView owner;

    ItemSlotFiveOneClickListener(PlayerSearchView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        Common.selectChoice(1, owner.cells[5]);
        PlayerSearchView.setChoice(5, (byte) 1);
    }
}

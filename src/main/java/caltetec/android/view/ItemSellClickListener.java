/*
 * Handles a click by playing sound 1, then asking the owning ExchangeView to show a level choice
 * dialog built from its static buyOptionLevels rather than text ids.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;

final class ItemSellClickListener implements View.OnClickListener {
    private ExchangeView owner;

    /**
     * The view must be non-null; onClick uses it unchecked.
     */
    ItemSellClickListener(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Dialog type 2 shows level options; ItemEquipClickListener opens the same dialog.
        owner.showDialog(AndroidText.levelItem, ExchangeView.buyOptionLevels, (short) 2);
    }

}

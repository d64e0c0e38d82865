/*
 * Handles a click by playing sound 1, then asking the owning ExchangeView to show the money-type
 * choice dialog, whose labels come from text ids.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;

final class ItemDropClickListener implements View.OnClickListener {
    private ExchangeView owner;

    /**
     * The view must be non-null; onClick uses it unchecked.
     */
    ItemDropClickListener(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Dialog type 3 lists money types; ItemUseClickListener opens the same dialog.
        owner.showDialogByIds(AndroidText.moneyTypeItem, Common.moneyTextIds, (short) 3);
    }

}

/*
 * Handles a click by playing sound 1, then asking the owning ExchangeView to show the quality
 * choice dialog, whose labels come from text ids.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;

final class ItemBuyClickListener2 implements View.OnClickListener {
    private ExchangeView owner;

    /**
     * The view must be non-null; onClick uses it unchecked.
     */
    ItemBuyClickListener2(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Dialog type 1 lists qualities from targetTextIds.
        owner.showDialogByIds(AndroidText.qualityItem, Common.targetTextIds, (short) 1);
    }

}

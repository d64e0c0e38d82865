package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

final class ItemSellClickListener implements View.OnClickListener {
    private MarketView owner;

    ItemSellClickListener(MarketView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Dialog type 2 shows level options; ItemEquipClickListener opens the same dialog.
        owner.showDialogByIds(UiText.levelItem, MarketView.buyOptionLevels, (short) 2);
    }

}

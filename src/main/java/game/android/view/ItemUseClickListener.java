package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

final class ItemUseClickListener implements View.OnClickListener {
    private MarketView owner;

    ItemUseClickListener(MarketView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Dialog type 3 lists money types; ItemDropClickListener opens the same dialog.
        owner.showDialogByIds(UiText.moneyTypeItem, GameUtils.moneyTextIds, (short) 3);
    }

}

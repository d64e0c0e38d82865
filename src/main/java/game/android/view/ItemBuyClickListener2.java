package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

final class ItemBuyClickListener2 implements View.OnClickListener {
    private MarketView owner;

    ItemBuyClickListener2(MarketView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Dialog type 1 lists qualities from targetTextIds.
        owner.showDialogByIds(UiText.qualityItem, GameUtils.targetTextIds, (short) 1);
    }

}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameView;

final class ItemInfoClickListener3
    implements android.view.View.OnClickListener
{

    ItemInfoClickListener3(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // Always starts the pay flow with code 124, whatever view was clicked.
        GameView.startPay(124);
    }

    private ShopView owner;
}

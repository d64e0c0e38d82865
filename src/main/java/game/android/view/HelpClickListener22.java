/*
 * When tapped, this listener starts the payment flow with code 106; it is built from the shop view
 * that owns it.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameView;

final class HelpClickListener22
    implements android.view.View.OnClickListener
{

    HelpClickListener22(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        GameView.startPay(106);
    }

    private ShopView owner;
}

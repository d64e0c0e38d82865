package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;

final class PairedSecondCoinListener
    implements android.view.View.OnClickListener
{

    PairedSecondCoinListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // Always starts the pay flow with code 124, whatever view was clicked.
        MainView.launchPay(124);
    }

    private ShopView owner;
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;

final class PairedFirstCoinListener
    implements android.view.View.OnClickListener
{

    PairedFirstCoinListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // Always starts the pay flow with code 106, whatever view was clicked.
        MainView.launchPay(106);
    }

    private ShopView owner;
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class DetailBackgroundClickListener
    implements android.view.View.OnClickListener
{

    DetailBackgroundClickListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // This only hides the soft keyboard; the owning view is not touched.
        Common.clearInput();
    }

    private ShopView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class CloseClickListener9
    implements android.view.View.OnClickListener
{

    CloseClickListener9(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // This only hides the soft keyboard; the owning view is not touched.
        GameUtils.hideSoftInput();
    }

    private ShopView owner;
}

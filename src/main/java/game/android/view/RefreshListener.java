package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class RefreshListener implements View.OnClickListener
{
    private MarketView owner;

    RefreshListener ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Only dismisses the soft keyboard. No request is sent.
        GameUtils.hideSoftInput ( );
    }
}

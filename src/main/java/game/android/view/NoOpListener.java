package game.android.view;

import android.view.View;

/**
 * Accepts clicks and does nothing with them.
 */
final class NoOpListener implements View.OnClickListener
{
    private MarketView owner;

    NoOpListener ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
    }
}

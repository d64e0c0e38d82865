/*
 * Click listener that ignores every click; the stored ExchangeView owner is never read.
 */
package caltetec.android.view;

import android.view.View;

final class NoOpListener implements View.OnClickListener
{
    private ExchangeView owner;

    NoOpListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
    }
}

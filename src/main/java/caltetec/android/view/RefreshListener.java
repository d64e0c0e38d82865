/*
 * Click listener that only calls Common.clearInput on each click; the stored ExchangeView owner is
 * never read.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class RefreshListener implements View.OnClickListener
{
    private ExchangeView owner;

    RefreshListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        Common.clearInput();
    }
}

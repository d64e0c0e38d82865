/*
 * On each click, shows a message titled with the TIPS string resource whose body is
 * AndroidText.tipsExchange. The stored ExchangeView owner is not used.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.AndroidText;

final class TipListener implements View.OnClickListener
{
    private ExchangeView owner;

    TipListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        MainView.createMessage( Common.getString( R.string.TIPS ), AndroidText.tipsExchange );
    }
}

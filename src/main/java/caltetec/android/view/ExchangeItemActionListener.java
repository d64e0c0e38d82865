package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Acts on the selected item by tab. Tab 1 requests listings for it, and tabs 2 and 3 open the
 * trade dialog.
 */
final class ExchangeItemActionListener implements View.OnClickListener
{
    private ExchangeView owner;

    ExchangeItemActionListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        Common.playSound ( 1 );

        switch ( this.owner.tabIndex )
        {
            // selectedItem is dereferenced without a null check, so it must be set before tab 1 is
            // clicked.
            case 1:
                // a bound item cannot be traded
                if (this.owner.selectedItem.isBoundToOwner())
                    MainView.createMessage( Common.getString( R.string.TIPS ), Common.getString( R.string.CAN_NOT_TRADE_BINDED_ITEM ));
                else
                {
                    // Paging restarts at the first page, because the offset goes into the request
                    // URL.
                    MainView.selectedIndex = 0;
                    String url = World.buildItemListUrl ( 2, this.owner.selectedItem.itemId, MainView.selectedIndex );
                    World.sendUrl( url );
                    // The pending command is recorded after the request has been sent.
                    MainView.setNextScreen( 95 );
                }
                break;

            case 3:
            case 2:
                this.owner.showTradeDialog ( );
                break;
        }
    }
}

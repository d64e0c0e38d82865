package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

/**
 * Acts on the selected item by tab. Tab 1 requests listings for it, and tabs 2 and 3 open the
 * trade dialog.
 */
final class ItemActionListener implements View.OnClickListener
{
    private MarketView owner;

    ItemActionListener ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        GameUtils.playSound ( 1 );

        switch ( this.owner.tabIndex )
        {
            // selectedItem is dereferenced without a null check, so it must be set before tab 1 is
            // clicked.
            case 1:
                // bit 2 marks a bound item
                if ((this.owner.selectedItem.flags & 2) > 0)
                    GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), GameUtils.getText ( R.string.CAN_NOT_TRADE_BINDED_ITEM ));
                else
                {
                    // Paging restarts at the first page, because the offset goes into the request
                    // URL.
                    GameView.pageOffset = 0;
                    String url = ServerProtocol.buildItemListUrl ( 2, this.owner.selectedItem.itemId, GameView.pageOffset );
                    ServerProtocol.sendRequest ( url );
                    // The pending command is recorded after the request has been sent.
                    GameView.setPendingCommand ( 95 );
                }
                break;

            case 3:
            case 2:
                this.owner.showTradeDialog ( );
                break;
        }
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

/**
 * Resets the current tab's list. Tabs 3 and 2 re-request from the server, and tab 1 removes the
 * top detail view.
 */
final class ClearListener implements View.OnClickListener
{
    private MarketView owner;

    ClearListener ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        GameUtils.playSound ( 1 );

        if (this.owner.tabIndex == 3)
        {
            // The offset is reset before the URL is built, since it is passed into it.
            GameView.pageOffset = 0;
            String url = ServerProtocol.buildItemListUrl ( 1, 0, GameView.pageOffset );
            ServerProtocol.sendRequest ( url );
            GameView.setPendingCommand ( 95 );
        }
        else if (this.owner.tabIndex == 2)
        {
            String url = ServerProtocol.buildValueUrl ( 1, 0, null, 0 );
            ServerProtocol.sendRequest ( url );
            GameView.setPendingCommand ( 93 );
            // The local items are cleared after the request is sent.
            this.owner.items.clear ( );
        }
        else if (this.owner.tabIndex == 1)
        {
            // detailLayer needs at least one child. With none, the index is -1.
            int index = this.owner.detailLayer.getChildCount ( ) - 1;
            this.owner.detailLayer.removeViewAt ( index );
        }
    }
}

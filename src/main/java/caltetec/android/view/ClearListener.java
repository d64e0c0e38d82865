/*
 * Handles a click on the exchange view according to the owner's tabIndex. Tabs 3 and 2 send a
 * request URL built by World and queue a next screen, and tab 1 removes the last detail view. Any
 * other tab only plays the sound.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ClearListener implements View.OnClickListener
{
    private ExchangeView owner;

    ClearListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        Common.playSound ( 1 );

        if (this.owner.tabIndex == 3)
        {
            // Reset to 0 before the URL is built, so the list request always asks for index 0.
            MainView.selectedIndex = 0;
            String url = World.buildItemListUrl ( 1, 0, MainView.selectedIndex );
            World.sendUrl( url );
            MainView.setNextScreen( 95 );
        }
        else if (this.owner.tabIndex == 2)
        {
            String url = World.buildValueRequest( 1, 0, null, 0 );
            World.sendUrl( url );
            MainView.setNextScreen( 93 );
            this.owner.items.clear ( );
        }
        else if (this.owner.tabIndex == 1)
        {
            int index = this.owner.detailLayer.getChildCount ( ) - 1;
            this.owner.detailLayer.removeViewAt ( index );
        }
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

final class ItemSelectListener3 implements View.OnClickListener
{
    private MarketView owner;

    ItemSelectListener3 ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        GameUtils.playSound ( 1 );

        // The view id is the inventory index, narrowed to short. Ids above 32767 would wrap.
        short index = (short) v.getId ( );
        this.owner.selectedItem = ServerProtocol.player.inventory.getEntry ( index );
        // The detail view is refreshed only after the new selection is stored.
        this.owner.showDetail ( );
    }
}

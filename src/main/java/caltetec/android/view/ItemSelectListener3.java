/*
 * On click, plays a sound and stores as the owner's selectedItem the bag item whose index is the
 * clicked view's id, then asks the owner to show its detail.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

final class ItemSelectListener3 implements View.OnClickListener
{
    private ExchangeView owner;

    ItemSelectListener3 ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        Common.playSound ( 1 );

        short index = (short) v.getId ( );
        this.owner.selectedItem = World.getBag().getItem(index);
        this.owner.showDetail ( );
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.CityInfo;
import caltetec.android.game.ServerProtocol;

final class OpenRequestListener implements View.OnClickListener
{
    private CountryPanel owner;

    OpenRequestListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Replaces the panel's selection with a fresh CityInfo for the player's selected slot
        // before sending action 13.
        this.owner.selected = new CityInfo ( );
        this.owner.selected.cityId = ServerProtocol.player.selectedSlot;
        this.owner.sendAction ( 13 );
    }
}

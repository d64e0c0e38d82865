package game.android.view;

import android.view.View;

import caltetec.android.game.CityInfo;
import caltetec.android.game.ServerProtocol;

final class OpenDialogListener implements View.OnClickListener
{
    private CountryPanel owner;

    OpenDialogListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Like the open-request button, it selects a fresh CityInfo for the selected slot, but
        // sends action 11.
        this.owner.selected = new CityInfo ( );
        this.owner.selected.cityId = ServerProtocol.player.selectedSlot;
        this.owner.sendAction ( 11 );
    }
}

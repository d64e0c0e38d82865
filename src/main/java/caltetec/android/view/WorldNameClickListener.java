package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Country;
import caltetec.android.main.World;

final class WorldNameClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    WorldNameClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Like the open-request button, it selects a fresh CityInfo for the selected slot, but
        // sends action 11.
        this.owner.country = new Country ( );
        this.owner.country.id = World.player.linkId;
        this.owner.sendEvent( 11 );
    }
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Country;
import caltetec.android.main.World;

final class InfoIconClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    InfoIconClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Replaces the panel's selection with a fresh Country for the player's own country
        // before sending event 13.
        this.owner.country = new Country ( );
        this.owner.country.id = World.player.linkId;
        this.owner.sendEvent( 13 );
    }
}

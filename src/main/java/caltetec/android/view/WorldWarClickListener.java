package caltetec.android.view;

import android.view.View;

final class WorldWarClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    WorldWarClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Forwards event 30 of the empire home page without any checks.
        this.owner.sendEvent( 30 );
    }
}

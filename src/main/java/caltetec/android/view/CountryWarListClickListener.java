package caltetec.android.view;

import android.view.View;

final class CountryWarListClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    CountryWarListClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Forwards event 29 of the empire home page without any checks.
        this.owner.sendEvent( 29 );
    }
}

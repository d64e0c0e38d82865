package game.android.view;

import android.view.View;

final class OpenPanelListener implements View.OnClickListener
{
    private CountryPanel owner;

    OpenPanelListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Forwards action 30 to the country panel without any checks.
        this.owner.sendAction ( 30 );
    }
}

package game.android.view;

import android.view.View;

final class OpenSettingsListener implements View.OnClickListener
{
    private CountryPanel owner;

    OpenSettingsListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Forwards action 29 to the country panel without any checks.
        this.owner.sendAction ( 29 );
    }
}

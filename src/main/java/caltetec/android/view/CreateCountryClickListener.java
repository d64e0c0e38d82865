package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class CreateCountryClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    CreateCountryClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Trimming makes a whitespace-only name count as empty.
        this.owner.text = this.owner.passwordField.getText ( ).toString ( ).trim ( );

        // Checks run in order: empty, then isValidName, then over 8 UTF-16 chars. Event 21 is sent
        // only when all pass.
        if (this.owner.text == null || this.owner.text.equals ( "" ))
            MainView.createMessage ( Common.getString ( R.string.TIPS ), Common.getString ( R.string.ERROR_EMPTY_COUNTRY_NAME ));
        else if ( ! Common.isValidName ( this.owner.text ))
            MainView.createMessage ( Common.getString ( R.string.TIPS ), Common.getString ( R.string.NAME_START_ERROR ));
        else if (this.owner.text.length ( ) > 8)
            MainView.createMessage ( Common.getString ( R.string.TIPS ), Common.getString ( R.string.CHAR_NAME_FAIL ));
        else
            this.owner.sendEvent( 21 );
    }
}

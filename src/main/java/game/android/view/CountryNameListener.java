package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class CountryNameListener implements View.OnClickListener
{
    private CountryPanel owner;

    CountryNameListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Trimming makes a whitespace-only name count as empty.
        this.owner.text = this.owner.passwordField.getText ( ).toString ( ).trim ( );

        // Checks run in order: empty, then isSafeName, then over 8 UTF-16 chars. Action 21 is sent
        // only when all pass.
        if (this.owner.text == null || this.owner.text.equals ( "" ))
            GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), GameUtils.getText ( R.string.ERROR_EMPTY_COUNTRY_NAME ));
        else if ( ! GameUtils.isSafeName ( this.owner.text ))
            GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), UiText.nameStartError );
        else if (this.owner.text.length ( ) > 8)
            GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), UiText.charNameFail );
        else
            this.owner.sendAction ( 21 );
    }
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class StateCheckListener implements View.OnClickListener
{
    private CountryPanel owner;

    StateCheckListener ( CountryPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Action 16 is sent only when the selected slot is not occupied. Otherwise the
        // empire-leave error is shown and nothing is sent.
        if ( ! ServerProtocol.player.isOccupied ( ServerProtocol.player.selectedSlot ))
            this.owner.sendAction ( 16 );
        else
            GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), UiText.empireLeaveError );
    }
}

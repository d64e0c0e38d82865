package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class FirstMenuClickListener implements View.OnClickListener
{
    private EmpireHomePageView owner;

    FirstMenuClickListener ( EmpireHomePageView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Event 16 is sent only when the player is not the king of his country. Otherwise the
        // empire-leave error is shown and nothing is sent.
        if ( ! World.player.isKingOf ( World.player.linkId ))
            this.owner.sendEvent( 16 );
        else
            MainView.createMessage ( Common.getString ( R.string.TIPS ), Common.getString ( R.string.EMPIRE_LEAVE_ERROR ));
    }
}

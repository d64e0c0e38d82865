package game.android.view;

import android.view.View;

final class CloseListener implements View.OnClickListener
{
    private ListPanel owner;

    CloseListener ( ListPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Sends action 2 to the owning list panel.
        owner.sendAction ( 2 );
    }
}

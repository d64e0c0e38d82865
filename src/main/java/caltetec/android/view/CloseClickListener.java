/*
 * Forwards each click to the member list panel it was built with, as that panel's event 2, keeping
 * no other state.
 */
package caltetec.android.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    private EmpireMemberListView owner;

    CloseClickListener ( EmpireMemberListView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Sends event 2 to the member list.
        owner.sendEvent ( 2 );
    }
}

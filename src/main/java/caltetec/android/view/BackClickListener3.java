/*
 * Forwards each click, ignoring which view was clicked, to the owning overview panel as event 16.
 */
package caltetec.android.view;

import android.view.View;

final class BackClickListener3
    implements android.view.View.OnClickListener
{

    BackClickListener3(EmpireOverviewView infopanel)
    {
        owner = infopanel;
    }

    @Override
    public final void onClick(View view)
    {
        // Switches the owning panel to tab 16.
        owner.sendEvent(16);
    }

    /**
     * Set once by the constructor.
     */
    private EmpireOverviewView owner;
}

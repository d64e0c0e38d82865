package caltetec.android.view;

import android.view.View;

final class AddBuildingClickListener implements View.OnClickListener {

    private EmpireBuildingView owner;

    AddBuildingClickListener(EmpireBuildingView panel) {
        owner = panel;
    }

    @Override
    public final void onClick( View v ) {
        owner.sendEvent( 2 );
    }
    
}

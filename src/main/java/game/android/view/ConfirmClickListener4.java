package game.android.view;

import android.view.View;

final class ConfirmClickListener4 implements View.OnClickListener {

    private BuildingMapPanel owner;

    ConfirmClickListener4(BuildingMapPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick( View v ) {
        owner.performAction( 2 );
    }
    
}

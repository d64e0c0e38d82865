package game.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import caltetec.android.game.ServerProtocol;

/**
 * Drops move events unless the popup check passes.
 */
final class TouchFilterListView extends ListView {
    private EquipBagPanel owner;

    TouchFilterListView(EquipBagPanel panel, Context context) {
        super(context);
        owner = panel;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        // Only move events can be dropped; down and up always pass, so taps still reach the list.
        // A dropped move returns false.
        boolean filtered = (ev.getAction() == MotionEvent.ACTION_MOVE) && (!ServerProtocol.handlePopupClick((View) null,
                (HitRect) null));

        return !filtered ? super.dispatchTouchEvent(ev) : false;

    }

}

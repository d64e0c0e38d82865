package caltetec.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import caltetec.android.main.World;

/**
 * Drops move events unless the popup check passes.
 */
final class GemListView extends ListView {
    private EquipView owner;

    GemListView(EquipView panel, Context context) {
        super(context);
        owner = panel;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        // Only move events can be dropped; down and up always pass, so taps still reach the list.
        // A dropped move returns false.
        boolean filtered = (ev.getAction() == MotionEvent.ACTION_MOVE) && (!World.handleMessageTouch((View) null,
                (PointerData) null));

        return !filtered ? super.dispatchTouchEvent(ev) : false;

    }

}

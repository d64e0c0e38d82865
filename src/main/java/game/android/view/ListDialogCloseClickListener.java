package game.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class ListDialogCloseClickListener implements View.OnClickListener {
    private ListPanel owner;

    ListDialogCloseClickListener(ListPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Sends action 22; ListDialogOpenClickListener sends 23 to the same panel.
        owner.performAction(22);
    }

}

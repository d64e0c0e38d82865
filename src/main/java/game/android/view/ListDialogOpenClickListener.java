package game.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class ListDialogOpenClickListener implements View.OnClickListener {
    private ListPanel owner;

    ListDialogOpenClickListener(ListPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Sends action 23, the counterpart of the close listener's 22.
        owner.performAction(23);
    }

}

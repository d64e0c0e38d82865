package game.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class DialogCloseClickListener implements View.OnClickListener {
    private FarmView2 owner;

    DialogCloseClickListener(FarmView2 view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Sends action 22; ListDialogCloseClickListener sends the same code to its panel.
        owner.performAction(22);
    }

}

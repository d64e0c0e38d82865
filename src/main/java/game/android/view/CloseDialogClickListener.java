package game.android.view;

import android.view.View;

/**
 * Only closes the dialog; the panel state is left as it is.
 */
final class CloseDialogClickListener implements View.OnClickListener {
    private FeedbackPanel owner;

    CloseDialogClickListener(FeedbackPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        FeedbackPanel.dismiss();
    }
}

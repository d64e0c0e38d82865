package game.android.view;

import android.view.View;

final class ConfirmActionClickListener implements View.OnClickListener {
    private FeedbackPanel owner;

    ConfirmActionClickListener(FeedbackPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Closes the dialog first, then moves the panel to state 12.
        FeedbackPanel.dismiss();
        owner.setState(12);
    }
}

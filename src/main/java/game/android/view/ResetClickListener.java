package game.android.view;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    private FeedbackPanel owner;

    ResetClickListener(FeedbackPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the dialog, sets state 2, then calls reset, in that order.
        FeedbackPanel.dismiss();
        owner.setState(2);
        owner.reset();
    }
}

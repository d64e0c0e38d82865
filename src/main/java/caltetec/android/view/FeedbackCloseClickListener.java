package caltetec.android.view;

import android.view.View;

final class FeedbackCloseClickListener implements View.OnClickListener {
    private MailContactGMView owner;

    FeedbackCloseClickListener(MailContactGMView panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the dialog, sets state 2, then calls reset, in that order.
        MailContactGMView.hideSoftKeyboard();
        owner.sendEvent(2);
        owner.reset();
    }
}

package caltetec.android.view;

import android.view.View;

/**
 * Click handler that hides the soft keyboard and then passes event 12 to the owning
 * MailContactGMView's sendEvent.
 */
final class ConfirmActionClickListener implements View.OnClickListener {
    private MailContactGMView owner;

    ConfirmActionClickListener(MailContactGMView panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        MailContactGMView.hideSoftKeyboard();
        owner.sendEvent(12);
    }
}

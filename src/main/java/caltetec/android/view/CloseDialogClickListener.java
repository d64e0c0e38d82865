/*
 * Click handler whose only action is hiding the soft keyboard through MailContactGMView's static
 * helper, leaving the panel's state as it is.
 */
package caltetec.android.view;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    private MailContactGMView owner;

    CloseDialogClickListener(MailContactGMView panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        MailContactGMView.hideSoftKeyboard();
    }
}

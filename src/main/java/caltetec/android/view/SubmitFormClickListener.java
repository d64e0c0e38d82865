/*
 * Checks the mail form before it is sent: the subject is read from questionLabel and the content
 * from contentInput into the owning panel. Event 13 goes to the panel only when both are
 * non-empty; otherwise a TIPS message shows the form error.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.AndroidText;

final class SubmitFormClickListener implements View.OnClickListener {
    private MailContactGMView owner;

    SubmitFormClickListener(MailContactGMView panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Both values are trimmed before the check, so input of only spaces counts as empty; for
        // example "  " becomes "" and shows the error.
        owner.subject = owner.questionLabel.getText().toString().trim();
        owner.content = owner.contentInput.getText().toString().trim();
        if (owner.subject == null || owner.subject.equals("") || owner.content == null || owner.content.equals("")) {
            MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mailContactGmError);
        } else {
            // Subject and content are already stored on the panel, so whatever handles event 13
            // can read them there.
            owner.sendEvent(13);
        }
    }
}

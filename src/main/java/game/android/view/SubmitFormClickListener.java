package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class SubmitFormClickListener implements View.OnClickListener {
    private FeedbackPanel owner;

    SubmitFormClickListener(FeedbackPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Both fields are trimmed, so whitespace-only input counts as empty and shows the error;
        // otherwise the panel goes to state 13.
        owner.subject = owner.questionLabel.getText().toString().trim();
        owner.body = owner.contentInput.getText().toString().trim();
        if (owner.subject == null || owner.subject.equals("") || owner.body == null || owner.body.equals("")) {
            GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.mailContactGmError);
        } else {
            owner.setState(13);
        }
    }
}

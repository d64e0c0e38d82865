/*
 * Compares the password and confirm fields of the settings panel and shows a tick or cross icon
 * for whether they match.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;

final class AnswerCheckClickListener implements View.OnClickListener {
    private SettingsView panel;

    AnswerCheckClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.hideSoftInput();
        // Nothing happens if either field is missing or empty, so the icon keeps its previous
        // state.
        if(this.panel.confirmInput != null && (this.panel.passwordInput) != null) {
            String password = this.panel.passwordInput.getText().toString();
            String confirm = this.panel.confirmInput.getText().toString();
            if((password.equals("")) || (confirm.equals(""))) {
                return;
            }

            // 0 is View.VISIBLE, so the icon appears before its image is chosen.
            this.panel.matchIcon.setVisibility(0);
            if(password.equals(confirm)) {
                this.panel.matchIcon.setBackgroundResource(R.drawable.right_num);
            }
            else {
                this.panel.matchIcon.setBackgroundResource(R.drawable.wrong_num);
            }
        }
    }
}

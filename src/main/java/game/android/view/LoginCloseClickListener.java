package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Hides the soft keyboard; the login panel itself is untouched.
 */
final class LoginCloseClickListener implements View.OnClickListener {
    private LoginPanel owner;

    LoginCloseClickListener(LoginPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.hideSoftInput();
    }
}

package caltetec.android.view;

import android.view.View;

/**
 * Sends the login view event 0 on any click.
 */
final class LoginClickListener implements View.OnClickListener {
    private LoginView owner;

    LoginClickListener(LoginView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.sendEvent(0);
    }
}

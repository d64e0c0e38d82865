package caltetec.android.view;

import android.view.View;

/**
 * Sends the login view event 1 on any click.
 */
final class RegisterClickListener implements View.OnClickListener {
    private LoginView owner;

    RegisterClickListener(LoginView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.sendEvent(1);
    }
}

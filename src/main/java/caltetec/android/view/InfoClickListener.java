/*
 * Sends event 3 to the owning login view on every click.
 */
package caltetec.android.view;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
    private LoginView owner;

    InfoClickListener(LoginView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.sendEvent(3);
    }
}

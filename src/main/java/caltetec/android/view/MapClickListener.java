package caltetec.android.view;

import android.view.View;

/**
 * Switches the login panel to tab 4 on any click.
 */
final class MapClickListener implements View.OnClickListener {
    private LoginView owner;

    MapClickListener(LoginView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.sendEvent(4);
    }
}

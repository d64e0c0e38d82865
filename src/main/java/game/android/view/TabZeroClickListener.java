package game.android.view;

import android.view.View;

/**
 * Switches the login panel to tab 0 on any click.
 */
final class TabZeroClickListener implements View.OnClickListener {
    private LoginPanel owner;

    TabZeroClickListener(LoginPanel view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.selectTab(0);
    }
}

package game.android.view;

import android.view.View;

/**
 * Switches the login panel to tab 3 on any click.
 */
final class TabThreeClickListener implements View.OnClickListener {
    private LoginPanel owner;

    TabThreeClickListener(LoginPanel view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.selectTab(3);
    }
}

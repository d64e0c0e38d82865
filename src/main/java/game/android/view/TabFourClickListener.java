package game.android.view;

import android.view.View;

/**
 * Switches the login panel to tab 4 on any click.
 */
final class TabFourClickListener implements View.OnClickListener {
    private LoginPanel owner;

    TabFourClickListener(LoginPanel view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.selectTab(4);
    }
}

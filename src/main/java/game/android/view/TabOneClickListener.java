package game.android.view;

import android.view.View;

/**
 * Switches the login panel to tab 1 on any click.
 */
final class TabOneClickListener implements View.OnClickListener {
    private LoginPanel owner;

    TabOneClickListener(LoginPanel view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.selectTab(1);
    }
}

package game.android.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private LoginPanel panel;

    BackClickListener(LoginPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Delegates straight to the panel's action 2.
        this.panel.onAction(2);
    }
}

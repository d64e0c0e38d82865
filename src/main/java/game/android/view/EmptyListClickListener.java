package game.android.view;

import android.view.View;

/**
 * Clicks are swallowed with no effect; the stored panel is never read.
 */
final class EmptyListClickListener implements View.OnClickListener {
    private ListPanel owner;

    EmptyListClickListener(ListPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are consumed without any action.
    }

}

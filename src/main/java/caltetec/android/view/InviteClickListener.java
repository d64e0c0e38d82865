package caltetec.android.view;

import android.view.View;

/**
 * Clicks are swallowed with no effect; the stored panel is never read.
 */
final class InviteClickListener implements View.OnClickListener {
    private EmpireMemberListView owner;

    InviteClickListener(EmpireMemberListView panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are consumed without any action.
    }

}

package caltetec.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class LoadMoreClickListener implements View.OnClickListener {
    private EmpireMemberListView owner;

    LoadMoreClickListener(EmpireMemberListView panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Sends event 22; HelpClickListener sends 23 to the same list.
        owner.sendEvent(22);
    }

}

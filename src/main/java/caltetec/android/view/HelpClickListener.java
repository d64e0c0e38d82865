package caltetec.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class HelpClickListener implements View.OnClickListener {
    private EmpireMemberListView owner;

    HelpClickListener(EmpireMemberListView panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Sends event 23, the counterpart of the load-more row's 22.
        owner.sendEvent(23);
    }

}

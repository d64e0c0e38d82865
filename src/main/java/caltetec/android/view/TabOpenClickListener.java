/*
 * Any click on the attached view sends event 2 to the MatchReportListView owner, whichever view it
 * was, and stores nothing first.
 */
package caltetec.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class TabOpenClickListener implements View.OnClickListener {
    private MatchReportListView owner;

    TabOpenClickListener(MatchReportListView panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        owner.sendEvent(2);
    }

}

/*
 * A tab button click stores the clicked view's id as the owner's selectedIndex and only then sends
 * event 1, so the handler for that event reads the new index.
 */
package caltetec.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class TabButtonClickListener implements View.OnClickListener {
    private MatchReportListView owner;

    TabButtonClickListener(MatchReportListView panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        owner.selectedIndex = v.getId();
        owner.sendEvent(1);
    }

}

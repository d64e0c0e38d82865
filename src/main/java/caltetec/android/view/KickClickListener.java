package caltetec.android.view;

import android.view.View;

/**
 * Consumes clicks without any action; owner is stored but never read.
 */
final class KickClickListener implements View.OnClickListener {

    private EmpireMemberListView.MenberListAdapter owner;

    KickClickListener(EmpireMemberListView.MenberListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}

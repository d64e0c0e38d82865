package game.android.view;

import android.widget.AbsListView;

/**
 * Records the first visible row so ListRefreshRunnable can restore it.
 */
final class ListScrollListener2 implements AbsListView.OnScrollListener {
    private SupplyListView panel;

    ListScrollListener2(SupplyListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.panel.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

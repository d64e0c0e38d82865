package caltetec.android.view;

import android.widget.AbsListView;

/**
 * Records the first visible row so ListRefreshRunnable can restore it.
 */
final class OnScrollListener2 implements AbsListView.OnScrollListener {
    private ExchangeListView panel;

    OnScrollListener2(ExchangeListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.panel.pageIndex = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

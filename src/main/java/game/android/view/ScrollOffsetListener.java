/*
 * Keeps the owner ListPanel's selection equal to the first visible row on every scroll callback.
 * Scroll state changes are ignored.
 */
package game.android.view;

import android.widget.AbsListView;

final class ScrollOffsetListener implements AbsListView.OnScrollListener {
    private ListPanel owner;

    ScrollOffsetListener(ListPanel panel) {
        owner = panel;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // 记录用户当前滚动到的位置
        owner.selection = firstVisible;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}

/*
 * Keeps the ExchangeView's selectedPosition equal to the index of the first visible list row,
 * updating it on every scroll callback.
 */
package caltetec.android.view;

import android.widget.AbsListView;

final class ScrollPositionListener2 implements AbsListView.OnScrollListener {
    private ExchangeView owner;

    ScrollPositionListener2(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Only the top row is tracked; visibleCount and totalCount play no part.
        owner.selectedPosition = firstVisible;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}

package caltetec.android.view;

import android.widget.AbsListView;

final class StoreScrollListener implements AbsListView.OnScrollListener {
   private FarmStoreView panel;

   StoreScrollListener(FarmStoreView panel) {
      this.panel = panel;
   }

   /**
    * Both callbacks are empty, so scrolling the list triggers nothing.
    */
   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }
}

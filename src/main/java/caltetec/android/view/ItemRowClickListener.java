package caltetec.android.view;

import android.view.View;

final class ItemRowClickListener implements View.OnClickListener {
   private FarmStoreView panel;
   private int position;

   ItemRowClickListener(FarmStoreView.ItemListAdapter adapter, int position) {
      this.panel = adapter.owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // Positions at or past the item count are ignored, so get never receives an index outside
      // itemList.
      if (position < this.panel.itemList.size()) {
         this.panel.selectedItem = (caltetec.android.main.Item)this.panel.itemList.get(position);
         this.panel.showItemButtons(this.panel.selectedItem, (short)1);
      }

   }
}

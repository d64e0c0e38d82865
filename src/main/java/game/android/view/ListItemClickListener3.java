package game.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener3 implements AdapterView.OnItemClickListener {
   private StoragePanel panel;

   ListItemClickListener3(StoragePanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Positions at or past the item count are ignored, so get never receives an index outside
      // items.
      if (position < this.panel.items.size()) {
         this.panel.selectedItem = (caltetec.android.game.ItemInfo2)this.panel.items.get(position);
         this.panel.showItemMenu(this.panel.selectedItem, (short)1);
      }

   }
}

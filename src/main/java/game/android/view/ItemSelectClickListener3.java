package game.android.view;

import android.view.View;

final class ItemSelectClickListener3 implements View.OnClickListener {
   private ContestListAdapter panel;
   private int index;

   ItemSelectClickListener3(ContestListAdapter panel, int index) {
      this.panel = panel;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      caltetec.android.game.GameUtils.playSound(1);
      // The index is fixed when the listener is built and must still be valid in wars at click
      // time. Page 11 then uses selectedWar.
      this.panel.owner.selectedWar = (caltetec.android.game.WarInfo)this.panel.owner.wars.get(this.index);
      this.panel.owner.openPage(11);
   }
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.WorldWar;

final class JoinClickListener2 implements View.OnClickListener {
   private WorldWarView.EmpireListAdapter panel;
   private int index;

   JoinClickListener2(WorldWarView.EmpireListAdapter panel, int index) {
      this.panel = panel;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      Common.playSound(1);
      // The index is fixed when the listener is built and must still be valid in items at click
      // time. Event 11 then uses getWorld().
      this.panel.owner.world = (WorldWar)this.panel.owner.items.get(this.index);
      this.panel.owner.sendEvent(11);
   }
}

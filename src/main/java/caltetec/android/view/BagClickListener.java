package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

final class BagClickListener implements View.OnClickListener {
   private EquipView panel;

   BagClickListener(EquipView panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      // This tests bit value 2 of the player's flags.
      boolean flagSet = this.panel.heroPlayer.hasStateFlag();
      // With no refresh pending and the bit clear, the remote store dialog opens instead of
      // sending a request.
      if (!caltetec.android.main.World.isRunning && !flagSet) {
         this.panel.showRemoteStoreLocked();
      } else if (caltetec.android.main.World.player.bag.findFreeBagSlot() < 0) {
         caltetec.android.main.MainView.createMessage(caltetec.android.main.Common.getString(R.string.TIPS), caltetec.android.main.Common.getString(R.string.FULL_BAG));
      } else {
         short slot = this.panel.selectedItem.count;
         // The request is kept in pendingRequest and recentSent. The item is then removed locally
         // and the active panel is cleared straight after sending.
         this.panel.pendingControl = caltetec.android.main.Control.newType16((byte)2, caltetec.android.main.PlayerBag.selectedStoragePage, (byte)this.panel.selectedItem.rankLevel, slot, caltetec.android.main.World.player.modelId);
         caltetec.android.main.Control.spareQueue.addElement(this.panel.pendingControl);
         caltetec.android.main.World.sendServerRequest(false, (byte)5);
         caltetec.android.main.MainView.setNextScreen(15);
         this.panel.removeDragView();
         this.panel.slotLayouts[this.panel.sideIndex].removeAllViews();
      }
   }
}

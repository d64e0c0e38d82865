package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

final class PlantClickListener implements View.OnClickListener {
   private EquipBagPanel panel;

   PlantClickListener(EquipBagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      // This tests bit value 2 of the player's flags.
      boolean flagSet = (this.panel.player.flags & 2) != 0;
      // With no refresh pending and the bit clear, the remote store dialog opens instead of
      // sending a request.
      if (!caltetec.android.game.ServerProtocol.pendingRefresh && !flagSet) {
         this.panel.showRemoteStoreDialog();
      } else if (caltetec.android.game.ServerProtocol.player.bag.freeSlots() <= 0) {
         caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.TIPS), caltetec.android.game.GameUtils.getString(R.string.FULL_BAG));
      } else {
         short slot = this.panel.selectedItem.spareShortO;
         // The request is kept in pendingRequest and recentSent. The item is then removed locally
         // and the active panel is cleared straight after sending.
         this.panel.pendingRequest = caltetec.android.game.Command.newCommand((byte)2, caltetec.android.game.Board.emptyCode, this.panel.selectedItem.spareShortW, slot, caltetec.android.game.ServerProtocol.player.typeId);
         caltetec.android.game.Command.recentSent.addElement(this.panel.pendingRequest);
         caltetec.android.game.ServerProtocol.sendCommand(false, (byte)5);
         caltetec.android.game.GameView.setPendingCommand(15);
         this.panel.removeSelected();
         this.panel.panels[this.panel.activePanel].removeAllViews();
      }
   }
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

final class StoreItemClickListener implements View.OnClickListener {
   private StoragePanel panel;

   StoreItemClickListener(StoragePanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      caltetec.android.game.GameUtils.playSound(1);
      // With no current menu, only the click sound plays.
      if (this.panel.currentMenu != null) {
         // Message 38 is sent before any check, even when the action is then refused.
         caltetec.android.game.GameView.dialogHandler2.sendMessage(caltetec.android.game.GameView.dialogHandler2.obtainMessage(38, this.panel.currentMenu));
         short buttonId = (short)view.getId();
         // button 0 puts the selected item in, button 1 takes it out
         if (this.panel.viewType == 235) {
            if (buttonId == 0) {
               // Storing is refused once the item count has reached capacity.
               if (this.panel.items.size() >= this.panel.capacity) {
                  caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.TIPS), caltetec.android.game.UiText.homeStoreFull);
               } else {
                  caltetec.android.game.GameView.storeSlot = this.panel.selectedItem.spareShortO;
                  caltetec.android.game.ServerProtocol.sendTextCommand("xhomestore_put " + this.panel.selectedItem.spareShortW + " " + this.panel.selectedItem.itemId);
                  caltetec.android.game.GameView.setPendingCommand(15);
               }
            } else if (buttonId == 1) {
               // A growable item needs 1 free bag slot, otherwise growthValue slots are needed. A
               // non-growable item with growthValue 5 needs 5 free slots.
               if (caltetec.android.game.ServerProtocol.player.bag.freeSlots() < (this.panel.selectedItem.isGrowable() ? 1 : this.panel.selectedItem.growthValue)) {
                  caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.TIPS), caltetec.android.game.GameUtils.getString(R.string.FULL_BAG));
               } else {
                  caltetec.android.game.ServerProtocol.sendTextCommand("xhomestore_get " + this.panel.selectedItem.storeIndex);
                  caltetec.android.game.GameView.setPendingCommand(15);
                  // The item leaves the local list right after sending, without waiting for a
                  // reply.
                  this.panel.items.remove(this.panel.selectedItem);
               }
            }
         } else {
            caltetec.android.game.Command command;
            if (buttonId == 0) {
               // Only kind 35 may be stored. Other kinds show a message and send nothing.
               if ((this.panel.selectedItem.kind == 35) == true) {
                  command = caltetec.android.game.Command.newCommand((byte)5, (byte)3, this.panel.selectedItem.spareShortW, this.panel.selectedItem.spareShortO, caltetec.android.game.ServerProtocol.player.typeId);
                  this.panel.items.add(this.panel.selectedItem);
               } else {
                  caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.INFO), caltetec.android.game.GameUtils.getString(R.string.ONLY_FARM_ITEM));
                  return;
               }
            } else if (buttonId == 1) {
               command = caltetec.android.game.Command.newCommand((byte)6, (byte)3, this.panel.selectedItem.spareShortW, this.panel.selectedItem.spareShortO, caltetec.android.game.ServerProtocol.player.typeId);
               this.panel.items.remove(this.panel.selectedItem);
            } else {
               // Any other button id sends nothing.
               command = null;
            }

            if (command != null) {
               // The command is applied locally and kept in recentSent before it is sent.
               command.execute();
               caltetec.android.game.Command.recentSent.addElement(command);
               caltetec.android.game.ServerProtocol.sendCommand(false, (byte)5);
               caltetec.android.game.GameView.setPendingCommand(15);
            }
         }
      }

   }
}

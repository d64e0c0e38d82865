/*
 * Handles a click on a bag panel's selected item. It shows a tip dialog and stops when the
 * player's actionType is 3 or special mode is on. Otherwise it builds a command, runs it locally
 * and, unless muted, queues it and sends it.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

final class ItemBuyClickListener implements View.OnClickListener {
   private EquipBagPanel panel;

   ItemBuyClickListener(EquipBagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      // The checks run in order, so actionType 3 takes precedence over special mode, and the click
      // sound plays only when the command is built.
      if (this.panel.player.actionType == 3) {
         caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.TIPS), caltetec.android.game.UiText.viewEquipFail1);
      } else if (caltetec.android.game.ServerProtocol.isSpecialMode()) {
         caltetec.android.game.GameView.showItemDialog(caltetec.android.game.GameUtils.getString(R.string.TIPS), caltetec.android.game.UiText.homeNoEquip);
      } else {
         caltetec.android.game.GameUtils.playSound(1);
         // spareShortW is narrowed to a byte, so values outside -128..127 wrap; for example, 200
         // becomes -56.
         caltetec.android.game.Command command = caltetec.android.game.Command.newCommand2((byte)8, (byte)0, (byte)this.panel.selectedItem.spareShortW, this.panel.player.typeId, this.panel.selectedItem.itemId);
         command.execute();
         // When muted, the command still runs locally but is neither queued nor sent.
         if (!caltetec.android.game.GameUtils.isMuted) {
            caltetec.android.game.Command.recentSent.addElement(command);
            caltetec.android.game.ServerProtocol.sendCommand(true, (byte)4);
         }
      }

   }
}

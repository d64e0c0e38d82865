/*
 * Handles a tap that asks to jump a level. After click sound 1, a player below the activity's
 * required level gets a tips dialog. Otherwise the open pages are cleared and a command built from
 * the activity's three arguments is queued.
 */
package caltetec.android.game;

import android.view.View;

import com.lantenor.empireCn.R;

final class JumpLevelClickListener implements View.OnClickListener {
   private GameView game;

   JumpLevelClickListener(GameView game) {
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      GameUtils.playSound(1);
      if(GameState.player.level < this.game.activityInfo.requiredLevel) {
         // The required level goes into the format string boxed as a Byte.
         String text = GameUtils.formatString(R.string.JUMP_LEVEL_LIMIT1, new Object[]{Byte.valueOf(this.game.activityInfo.requiredLevel)});
         GameView.showItemDialog(GameUtils.getString(R.string.TIPS), text);
      } else {
         this.game.clearPages();
         Command command = Command.newCommand(this.game.activityInfo.arg1, this.game.activityInfo.arg2, GameState.player.playerIndex, (short)this.game.activityInfo.arg3);
         Command.queue.addElement(command);
         // lastActionTime is reset before pending command 12 is set.
         GameView.lastActionTime = 0L;
         GameView.setPendingCommand(12);
      }
   }
}

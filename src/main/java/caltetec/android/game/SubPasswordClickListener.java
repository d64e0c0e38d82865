/*
 * On click, clears the pages and sends the game's dialog to dialogHandler2 as message 38. It then
 * shows an info dialog with the sub-password details.
 */
package caltetec.android.game;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

final class SubPasswordClickListener implements View.OnClickListener {
   private GameView game;

   SubPasswordClickListener(GameView game) {
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      this.game.clearPages();
      Message message = GameView.dialogHandler2.obtainMessage(38, this.game.dialog);
      GameView.dialogHandler2.sendMessage(message);
      GameView.showItemDialog(GameUtils.getString(R.string.INFO), GameUtils.getString(R.string.SUB_PASSWORD_DETAIL));
   }
}

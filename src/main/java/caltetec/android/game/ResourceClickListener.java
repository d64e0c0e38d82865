/*
 * Opens an image panel for a trade item when its view is clicked. An open overlay is first sent to
 * dialogHandler2 as message 38; with no overlay, the pages are cleared instead. The drawable is
 * looked up by the item's name.
 */
package caltetec.android.game;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import game.android.view.ImagePanel;

final class ResourceClickListener implements View.OnClickListener {
   private GameView game;
   private TradeItem item;

   ResourceClickListener(GameView game, TradeItem item) {
      this.game = game;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      if(this.game.overlay != null) {
         Message message = GameView.dialogHandler2.obtainMessage(38, this.game.overlay);
         GameView.dialogHandler2.sendMessage(message);
      } else {
         this.game.clearPages();
      }

      int drawableId = GameUtils.getDrawableId(this.item.name);
      // -1 means no drawable matches the item name, so a tips dialog says there is no resource.
      if(drawableId == -1) {
         GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.NO_RESOURCE));
      } else {
         ImagePanel panel = new ImagePanel(GameView.appContext, drawableId);
         panel.attach(MainActivity.gameView);
         // The new panel is pushed as a page after it is attached to the game view.
         this.game.pushPage(panel);
      }
   }
}

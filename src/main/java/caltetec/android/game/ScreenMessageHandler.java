package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import game.android.view.ItemDetailPanel;

/**
 * Refreshes the top page as an ItemDetailPanel. Only view types 197 and 198 then show a success
 * dialog; other types refresh silently.
 */
final class ScreenMessageHandler extends Handler {
   private GameView game;

   ScreenMessageHandler(GameView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Any non-null page is cast, so a page of another class here throws ClassCastException.
      if(this.game.getCurrentPage() != null) {
         ItemDetailPanel panel = (ItemDetailPanel)this.game.getCurrentPage();
         panel.updateCurrency();
         panel.fillGrid();
         panel.refreshDetail();
         switch(panel.viewType) {
         case 197:
            GameView.showItemDialog("", UiText.compose + UiText.success);
            break;
         case 198:
            GameView.showItemDialog("", UiText.refine + UiText.success);
         }
      }

   }
}

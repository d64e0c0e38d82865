package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.R;

import caltetec.android.view.AlchemistView;

/**
 * Refreshes the top page as an AlchemistView. Only view types 197 and 198 then show a success
 * dialog; other types refresh silently.
 */
final class AlchemistMessageHandler extends Handler {
   private MainView game;

   AlchemistMessageHandler(MainView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Any non-null page is cast, so a page of another class here throws ClassCastException.
      if(this.game.getTopView() != null) {
         AlchemistView panel = (AlchemistView)this.game.getTopView();
         panel.updateMoneyTexts();
         panel.fillIconGrid();
         panel.refreshDetail();
         switch(panel.viewType) {
         case 197:
            MainView.createMessage("", AndroidText.alchemyName + Common.getString(R.string.SUCCESS));
            break;
         case 198:
            MainView.createMessage("", AndroidText.refineName + Common.getString(R.string.SUCCESS));
         }
      }

   }
}

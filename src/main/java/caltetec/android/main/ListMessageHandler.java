package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;

final class ListMessageHandler extends Handler {
   private MainView game;

   ListMessageHandler(MainView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Keeps the first two root children and removes all later ones; 5 children means 3 are
      // removed.
      if(MainActivity.rootLayout.getChildCount() > 2) {
         int count = MainActivity.rootLayout.getChildCount() - 2;
         MainActivity.rootLayout.removeViews(2, count);
      }

   }
}

package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;

final class TrimViewsHandler extends Handler {
   private GameView game;

   TrimViewsHandler(GameView game) {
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

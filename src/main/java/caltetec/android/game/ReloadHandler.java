package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Runs the refresh while holding GameView.engine, so other code locking it cannot
      // interleave.
      synchronized(GameView.engine) {
         GameView.refreshEngine();
      }
   }
}

package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the chat view when new chat arrives while it is shown.
 */
final class KeyHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      if(MainView.chatView != null) {
         MainView.chatView.update();
      }
   }
}

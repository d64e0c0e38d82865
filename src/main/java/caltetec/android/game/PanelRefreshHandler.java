package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import game.android.view.StoragePanel;

final class PanelRefreshHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Only code 0 with a non-null obj acts, and obj must be a StoragePanel. Case 0 falls into an
      // empty default.
      switch(message.what) {
      case 0:
         if(message.obj != null) {
            StoragePanel panel = (StoragePanel)message.obj;
            panel.refreshList();
            panel.refreshBag();
            panel.refreshCounts();
         }
      default:
      }
   }
}

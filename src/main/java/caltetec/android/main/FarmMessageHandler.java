package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import caltetec.android.view.FarmStoreView;

final class FarmMessageHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Only code 0 with a non-null obj acts, and obj must be a StoragePanel. Case 0 falls into an
      // empty default.
      switch(message.what) {
      case 0:
         if(message.obj != null) {
            FarmStoreView panel = (FarmStoreView)message.obj;
            panel.refreshList();
            panel.refreshFarmGrid();
            panel.refreshMoney();
         }
      default:
      }
   }
}

package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;

final class RefreshHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         // refreshPending stops repeated code 0 messages from opening a second loading dialog.
         // Code 1 clears refreshPending even if nothing was shown.
         if(!MainView.refreshPending) {
            MainView.refreshPending = true;
            MainActivity.instance.showLoadingDialog();
         }
         break;
      case 1:
         MainView.refreshPending = false;
         if(MainActivity.instance.progressDialog != null) {
            MainActivity.instance.progressDialog.dismiss();
         }
      }

   }
}

package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;

final class ProgressHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         // busy stops repeated code 0 messages from opening a second loading dialog. Code 1 clears
         // busy even if nothing was shown.
         if(!GameView.busy) {
            GameView.busy = true;
            MainActivity.instance.showLoadingDialog();
         }
         break;
      case 1:
         GameView.busy = false;
         if(MainActivity.instance.loadingDialog != null) {
            MainActivity.instance.loadingDialog.dismiss();
         }
      }

   }
}

package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import caltetec.android.view.SettingView;

final class ActionMessageHandler extends Handler {
   private MainView game;

   ActionMessageHandler(MainView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Rebuilds the sound page only when the settings view, type 123, is on top. Otherwise the
      // message is ignored.
      if(this.game.getTopView() != null && this.game.getTopView().viewType == 123) {
         ((SettingView)this.game.getTopView()).buildSoundPage();
      }

   }
}

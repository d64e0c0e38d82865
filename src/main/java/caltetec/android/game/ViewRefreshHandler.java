package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import game.android.view.SettingsView;

final class ViewRefreshHandler extends Handler {
   private GameView game;

   ViewRefreshHandler(GameView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Rebuilds the sound page only when the settings view, type 123, is on top. Otherwise the
      // message is ignored.
      if(this.game.getCurrentPage() != null && this.game.getCurrentPage().viewType == 123) {
         ((SettingsView)this.game.getCurrentPage()).buildSoundPage();
      }

   }
}

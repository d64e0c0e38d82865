package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import game.android.view.HitTestLayout;
import game.android.view.PetFusionPanel;

final class ScreenDataHandler extends Handler {
   private GameView game;

   ScreenDataHandler(GameView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Ignored without a current page or data. Only a PetFusionPanel uses it, reading an int[]
      // from element 0.
      if(this.game.getCurrentPage() != null) {
         HitTestLayout page = this.game.getCurrentPage();
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            if(page instanceof PetFusionPanel) {
               PetFusionPanel panel = (PetFusionPanel)page;
               int[] petInfo = (int[])data.elementAt(0);
               panel.updatePetInfo(petInfo);
            }
         }
      }

   }
}

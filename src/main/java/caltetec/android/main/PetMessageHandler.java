package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MixPetView;

final class PetMessageHandler extends Handler {
   private MainView game;

   PetMessageHandler(MainView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      // Ignored without a current page or data. Only a MixPetView uses it, reading an int[]
      // from element 0.
      if(this.game.getTopView() != null) {
         MMO2LayOut page = this.game.getTopView();
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            if(page instanceof MixPetView) {
               MixPetView panel = (MixPetView)page;
               int[] petInfo = (int[])data.elementAt(0);
               panel.showResult(petInfo);
            }
         }
      }

   }
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class FarmButtonListener implements View.OnClickListener {
   private FarmStoreView panel;

   FarmButtonListener(FarmStoreView panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      Common.playSound(1);
      // Plays the click sound, then sends event 2, which takes the player back to the map.
      this.panel.sendEvent(2);
   }
}

/*
 * On click, plays sound 1 and removes the game's activity dialog from the main activity's root
 * layout.
 */
package caltetec.android.game;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

final class RemoveViewClickListener implements View.OnClickListener {
   private GameView game;

   RemoveViewClickListener(GameView game) {
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      GameUtils.playSound(1);
      MainActivity.rootLayout.removeView(this.game.activityDialog);
   }
}

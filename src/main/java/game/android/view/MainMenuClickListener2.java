package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

final class MainMenuClickListener2 implements View.OnClickListener {
   private StoragePanel panel;

   MainMenuClickListener2(StoragePanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      caltetec.android.game.GameUtils.playSound(1);
      // Plays the click sound, then opens the main menu through the activity's shared instance.
      MainActivity.instance.showMainMenu();
   }
}

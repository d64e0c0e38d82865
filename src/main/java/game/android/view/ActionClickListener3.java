/*
 * Click handler for the dialog's option 3: it plays sound 1, marks option 3 as the only selected
 * icon in the owner's optionIcons and calls setSpeedIndex(3).
 */
package game.android.view;

import android.view.View;

final class ActionClickListener3 implements View.OnClickListener {
   private DialogPanel owner;

   ActionClickListener3(DialogPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      caltetec.android.game.GameUtils.playSound(1);
      caltetec.android.game.GameUtils.selectOnly(3, this.owner.optionIcons);
      DialogPanel.setSpeedIndex(3);
   }
}

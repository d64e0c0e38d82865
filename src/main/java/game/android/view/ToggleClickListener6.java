package game.android.view;

import android.view.View;
import android.widget.ImageView;

final class ToggleClickListener6 implements View.OnClickListener {
   private MenuPanel owner;

   ToggleClickListener6(MenuPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if (view != null) {
         int id = view.getId();
         // Nothing happens unless handlePopupClick returns true.
         if (caltetec.android.game.ServerProtocol.handlePopupClick(view, null)) {
            switch(id) {
            case 20000:
               if (this.owner.content != null) {
                  this.owner.content.dismiss();
               }

               this.owner.setState(2);
            // Case 20000 runs on into default, which only breaks.
            default:
               break;
            case 20001:
               caltetec.android.game.GameUtils.playSound(1);
               // Each press flips enabled3. On means mode 66 with the left drawable, off means
               // mode 17 with the right drawable.
               this.owner.enabled3 = !this.owner.enabled3;
               ImageView button = (ImageView)view;
               if (this.owner.enabled3) {
                  this.owner.tabBar.setMode(66);
                  button.setBackgroundDrawable(this.owner.leftButtonDrawable);
               } else {
                  this.owner.tabBar.setMode(17);
                  button.setBackgroundDrawable(this.owner.rightButtonDrawable);
               }
            }
         }
      }
   }
}

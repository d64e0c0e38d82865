package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

final class ViewClickListener implements View.OnClickListener {
   private PlayerInfoView owner;

   ViewClickListener(PlayerInfoView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if (view != null) {
         int id = view.getId();
         // Nothing happens unless handleMessageTouch returns true.
         if (caltetec.android.main.World.handleMessageTouch(view, null)) {
            switch(id) {
            case 20000:
               if (this.owner.currentView != null) {
                  this.owner.currentView.onHide();
               }

               this.owner.sendEvent(2);
            // Case 20000 runs on into default, which only breaks.
            default:
               break;
            case 20001:
               caltetec.android.main.Common.playSound(1);
               // Each press scrolls the long tab strip to its far end, then the arrow points
               // back: right scroll with the left drawable, left scroll with the right drawable.
               ImageView button = (ImageView)view;
               if (button.getBackground() == this.owner.rightButtonBg) {
                  this.owner.tabs.scroller.fullScroll(View.FOCUS_RIGHT);
                  button.setBackgroundDrawable(this.owner.leftButtonBg);
               } else {
                  this.owner.tabs.scroller.fullScroll(View.FOCUS_LEFT);
                  button.setBackgroundDrawable(this.owner.rightButtonBg);
               }
            }
         }
      }
   }
}

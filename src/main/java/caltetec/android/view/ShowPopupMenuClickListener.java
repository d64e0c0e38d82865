/*
 * Toggles a menu built from Common.moreMenuItems over the root layout. The first click builds
 * ChatView.insertMenu once: for each item a background slice stacked by its height and a pressable
 * button 36 px below the previous one; later clicks reuse it. If the menu already has a parent it
 * is removed from MainActivity.rootLayout and the click ends, otherwise it is added at x 75, y 76,
 * so alternate clicks show and hide it. The keyboard is hidden first either way.
 */
package caltetec.android.view;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class ShowPopupMenuClickListener
  implements View.OnClickListener
{
  final ChatView owner;

  ShowPopupMenuClickListener(ChatView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    ChatView.hideKeyboard();
    if (ChatView.insertMenu == null) {
      ChatView.insertMenu = new AbsoluteLayout(this.owner.context);
      // Buttons start 22 px down while backgrounds start at 0, so the first button sits inside the
      // taller first slice.
      int buttonTop = 22;
      int backgroundTop = 0;
      for (int i = 0; i < Common.moreMenuItems.length; i++) {
        ImageView background = new ImageView(this.owner.context);
        int height;
        // Slice heights are 58 for the first item, 44 for the last and 36 between; with a single
        // item only the first branch runs. For three items the slices sit at y 0, 58 and 94, total
        // 138, while the buttons sit at 22, 58 and 94.
        if (i == 0) {
          background.setBackgroundResource(R.drawable.window_4_3);
          height = 58;
        } else if (i == Common.moreMenuItems.length - 1) {
          background.setBackgroundResource(R.drawable.window_4_1_1);
          height = 44;
        } else {
          background.setBackgroundResource(R.drawable.window_4_2);
          height = 36;
        }
        this.owner.layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, backgroundTop);
        ChatView.insertMenu.addView(background, this.owner.layoutParams);
        backgroundTop += height;
        Button_MMO2 button = new Button_MMO2(this.owner.context);
        StateListDrawable stateDrawable = new StateListDrawable();
        // The pressed-and-enabled set is added before enabled alone because StateListDrawable uses
        // the first matching set; in the other order the pressed image would never show.
        stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, this.owner.getResources().getDrawable(R.drawable.list_3_2));
        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, this.owner.getResources().getDrawable(R.drawable.list_3_1));
        button.setBackgroundDrawable(stateDrawable);
        button.setOnClickListener(new RemoveViewClickListener(this));
        // The int is ARGB 0xFF000000, opaque black.
        button.setTextColor(-16777216);
        button.setText(Common.moreMenuItems[i]);
        // The button id is the item index i, and each button gets its own RemoveViewClickListener
        // bound to this listener.
        button.setId(i);
        this.owner.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, buttonTop);
        ChatView.insertMenu.addView(button, this.owner.layoutParams);
        buttonTop += 36;
      }
    }

    if (ChatView.insertMenu == null)
      return;
    if (ChatView.insertMenu.getParent() != null) {
      MainActivity.rootLayout.removeView(ChatView.insertMenu);
      return;
    }

    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
    this.owner.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75, 76);
    MainActivity.rootLayout.addView(ChatView.insertMenu, this.owner.layoutParams);
  }
}

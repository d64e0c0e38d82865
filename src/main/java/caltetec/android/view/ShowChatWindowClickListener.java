/*
 * Shows a narrow channel picker over the root layout. The first click builds MainView.chatPanel2
 * once from a top cap, a stretched middle piece, four channel icons and a bottom cap at fixed
 * pixel positions; later clicks reuse that panel. Each click removes the panel from
 * MainActivity.rootLayout if it has a parent, then adds it back at x 2, y 76 with size 41 by 199.
 */
package caltetec.android.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.MainView;

final class ShowChatWindowClickListener
  implements View.OnClickListener
{
  private ChatView owner;

  ShowChatWindowClickListener(ChatView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    if (MainView.chatPanel2 == null) {
      MainView.chatPanel2 = new AbsoluteLayout(this.owner.context);
      ChatView.pickerTop = new ImageView(this.owner.context);
      ChatView.pickerTop.setImageResource(R.drawable.window_chat_1);
      ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
      MainView.chatPanel2.addView(ChatView.pickerTop, ChatView.pickerParams);
      ChatView.pickerMiddle = new ImageView(this.owner.context);
      ChatView.pickerMiddle.setBackgroundResource(R.drawable.window_chat_2);
      ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
      MainView.chatPanel2.addView(ChatView.pickerMiddle, ChatView.pickerParams);
      // Icons are 41 px apart from y 13: icon 3 sits at 3 * 41 + 13 = 136 and ends at 171, inside
      // the middle piece spanning 13 to 177. Each icon's id is set to i, 0 to 3, and each gets its
      // own ChatHintClickListener bound to this listener.
      for (int i = 0; i < 4; i++) {
        ImageView channelIcon = new ImageView(this.owner.context);
        channelIcon.setImageResource(ChatView.channelIcons[i]);
        channelIcon.setId(i);
        channelIcon.setOnClickListener(new ChatHintClickListener(this));
        ChatView.pickerParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + 13);
        MainView.chatPanel2.addView(channelIcon, ChatView.pickerParams);
      }
      ChatView.pickerBottom = new ImageView(this.owner.context);
      ChatView.pickerBottom.setImageResource(R.drawable.window_chat_3);
      // The bottom cap starts at 177 = 13 + 164, directly under the middle piece.
      ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
      MainView.chatPanel2.addView(ChatView.pickerBottom, ChatView.pickerParams);
    }
    // Removing first lets the panel be re-added, since ViewGroup.addView throws
    // IllegalStateException for a child that still has a parent.
    if (MainView.chatPanel2 != null && MainView.chatPanel2.getParent() != null) {
      MainActivity.rootLayout.removeView(MainView.chatPanel2);
    }
    this.owner.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
    MainActivity.rootLayout.addView(MainView.chatPanel2, this.owner.layoutParams);
  }
}

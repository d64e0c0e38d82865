package game.android.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameView;

final class ShowChatWindowClickListener
  implements View.OnClickListener
{
  private ChatPanel owner;

  ShowChatWindowClickListener(ChatPanel owner)
  {
    this.owner = owner;
  }

  /**
   * Builds the channel strip once; later clicks reuse the same views.
   */
  public final void onClick(View view) {
    if (GameView.farmLayer == null) {
      GameView.farmLayer = new AbsoluteLayout(this.owner.context);
      ChatPanel.chatIconB = new ImageView(this.owner.context);
      ChatPanel.chatIconB.setImageResource(R.drawable.window_chat_1);
      ChatPanel.chatLayoutParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
      GameView.farmLayer.addView(ChatPanel.chatIconB, ChatPanel.chatLayoutParams);
      ChatPanel.chatIconC = new ImageView(this.owner.context);
      ChatPanel.chatIconC.setBackgroundResource(R.drawable.window_chat_2);
      ChatPanel.chatLayoutParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
      GameView.farmLayer.addView(ChatPanel.chatIconC, ChatPanel.chatLayoutParams);
      // Each channel icon is 35 tall, with tops every 41 starting at 13: 13, 54, 95 and 136. The
      // icon id is its channel index.
      for (int i = 0; i < 4; i++) {
        ImageView channelIcon = new ImageView(this.owner.context);
        channelIcon.setImageResource(ChatPanel.channelIconIds[i]);
        channelIcon.setId(i);
        channelIcon.setOnClickListener(new ChatHintClickListener(this));
        ChatPanel.chatLayoutParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + 13);
        GameView.farmLayer.addView(channelIcon, ChatPanel.chatLayoutParams);
      }
      ChatPanel.chatIconD = new ImageView(this.owner.context);
      ChatPanel.chatIconD.setImageResource(R.drawable.window_chat_3);
      // The bottom cap sits at 177, which is 13 plus the 164-tall middle piece.
      ChatPanel.chatLayoutParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
      GameView.farmLayer.addView(ChatPanel.chatIconD, ChatPanel.chatLayoutParams);
    }
    // Unlike the emotion menu, an attached layer is removed and then always re-added, so every
    // click shows the strip.
    if (GameView.farmLayer != null && GameView.farmLayer.getParent() != null) {
      MainActivity.rootLayout.removeView(GameView.farmLayer);
    }
    this.owner.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
    MainActivity.rootLayout.addView(GameView.farmLayer, this.owner.layoutParams);
  }
}

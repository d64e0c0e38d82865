package game.android.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameView;

final class ChatEmojiToggleListener implements View.OnClickListener
{
	private ChatBarPanel owner;
	
	ChatEmojiToggleListener(ChatBarPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The channel picker is built once and cached in GameView.armyLayer. Later clicks only
		// reattach it.
		if(GameView.armyLayer == null)
		{
			int y = 13;
			GameView.armyLayer = new AbsoluteLayout(owner.context);
			ChatPanel.chatIconB = new ImageView(owner.context);
			ChatPanel.chatIconB.setImageResource(R.drawable.window_chat_1);
			// The strips stack top to bottom: a 13 px header at y 0, a 164 px body at y 13, and a
			// 2 px footer at y 177.
			ChatPanel.unusedLayoutParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
			GameView.armyLayer.addView(ChatPanel.chatIconB, ChatPanel.unusedLayoutParams);
			ChatPanel.chatIconC = new ImageView(owner.context);
			ChatPanel.chatIconC.setBackgroundResource(R.drawable.window_chat_2);
			ChatPanel.unusedLayoutParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
			GameView.armyLayer.addView(ChatPanel.chatIconC, ChatPanel.unusedLayoutParams);
			// Four channel icons sit 41 px apart starting at y 13, so at 13, 54, 95 and 136. Each
			// icon's id is its loop index, 0 to 3.
			for(int i = 0; i < 4; i++)
			{
				ImageView iconView = new ImageView(owner.context);
				iconView.setImageResource(ChatPanel.channelIconIds[i]);
				iconView.setId(i);
				iconView.setOnClickListener(new ChatChannelClickListener(this));
				ChatPanel.unusedLayoutParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + y);
				GameView.armyLayer.addView(iconView, ChatPanel.unusedLayoutParams);
			}
			ChatPanel.chatIconD = new ImageView(owner.context);
			ChatPanel.chatIconD.setImageResource(R.drawable.window_chat_3);
			ChatPanel.unusedLayoutParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
			GameView.armyLayer.addView(ChatPanel.chatIconD, ChatPanel.unusedLayoutParams);
		}
		// Detach first, because adding a view that already has a parent throws
		// IllegalStateException.
		if(GameView.armyLayer != null && GameView.armyLayer.getParent() != null)
		{
			MainActivity.rootLayout.removeView(GameView.armyLayer);
		}
		owner.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
		MainActivity.rootLayout.addView(GameView.armyLayer, owner.layoutParams);
	}
}

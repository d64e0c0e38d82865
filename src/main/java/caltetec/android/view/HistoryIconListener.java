package caltetec.android.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class HistoryIconListener implements View.OnClickListener
{
	// Built once and kept, like the other chat bars' menus.
	static AbsoluteLayout channelMenu = null;

	private OBLayout owner;
	
	HistoryIconListener(OBLayout owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The channel picker is built once and cached in GameView.armyLayer. Later clicks only
		// reattach it.
		if(channelMenu == null)
		{
			int y = 13;
			channelMenu = new AbsoluteLayout(owner.context);
			ChatView.pickerTop = new ImageView(owner.context);
			ChatView.pickerTop.setImageResource(R.drawable.window_chat_1);
			// The strips stack top to bottom: a 13 px header at y 0, a 164 px body at y 13, and a
			// 2 px footer at y 177.
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
			channelMenu.addView(ChatView.pickerTop, ChatView.pickerParams);
			ChatView.pickerMiddle = new ImageView(owner.context);
			ChatView.pickerMiddle.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
			channelMenu.addView(ChatView.pickerMiddle, ChatView.pickerParams);
			// Four channel icons sit 41 px apart starting at y 13, so at 13, 54, 95 and 136. Each
			// icon's id is its loop index, 0 to 3.
			for(int i = 0; i < 4; i++)
			{
				ImageView iconView = new ImageView(owner.context);
				iconView.setImageResource(ChatView.channelIcons[i]);
				iconView.setId(i);
				iconView.setOnClickListener(new ChannelListener());
				ChatView.pickerParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + y);
				channelMenu.addView(iconView, ChatView.pickerParams);
			}
			ChatView.pickerBottom = new ImageView(owner.context);
			ChatView.pickerBottom.setImageResource(R.drawable.window_chat_3);
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
			channelMenu.addView(ChatView.pickerBottom, ChatView.pickerParams);
		}
		// Detach first, because adding a view that already has a parent throws
		// IllegalStateException.
		if(channelMenu != null && channelMenu.getParent() != null)
		{
			MainActivity.rootLayout.removeView(channelMenu);
		}
		owner.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
		MainActivity.rootLayout.addView(channelMenu, owner.layoutParams);
	}

	// A channel of the menu; the icon id indexes ChatView.channelCodes.
	static final class ChannelListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			MainView.keyCodeA = ChatView.channelCodes[v.getId()];
			MainActivity.rootLayout.removeView(channelMenu);
			ChatView.setChannelIcon(MainView.keyCodeA, OBLayout.historyIcon);
			OBLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
		}
	}
}

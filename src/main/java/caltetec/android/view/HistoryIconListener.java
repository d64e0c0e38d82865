package caltetec.android.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// The channel icon of the watched battle's chat: shows the channel menu.
final class HistoryIconListener implements View.OnClickListener {
	// Built once and kept, like the other chat bars' menus.
	static AbsoluteLayout channelMenu = null;

	private OBLayout owner;

	HistoryIconListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (channelMenu == null) {
			channelMenu = new AbsoluteLayout(owner.context);
			ImageView top = new ImageView(owner.context);
			top.setImageResource(R.drawable.window_chat_1);
			channelMenu.addView(top, new AbsoluteLayout.LayoutParams(41, 13, 0, 0));
			ImageView middle = new ImageView(owner.context);
			middle.setBackgroundResource(R.drawable.window_chat_2);
			channelMenu.addView(middle, new AbsoluteLayout.LayoutParams(41, 164, 0, 13));
			// The four channel icons sit at y 13, 54, 95 and 136.
			for (int i = 0; i < 4; i++) {
				ImageView icon = new ImageView(owner.context);
				icon.setImageResource(ChatView.channelIcons[i]);
				icon.setId(i);
				icon.setOnClickListener(new ChannelListener());
				channelMenu.addView(icon, new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + 13));
			}
			ImageView bottom = new ImageView(owner.context);
			bottom.setImageResource(R.drawable.window_chat_3);
			channelMenu.addView(bottom, new AbsoluteLayout.LayoutParams(41, 2, 0, 177));
		}
		if (channelMenu.getParent() != null) {
			MainActivity.rootLayout.removeView(channelMenu);
		}
		MainActivity.rootLayout.addView(channelMenu, new AbsoluteLayout.LayoutParams(41, 199, 2, 76));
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

package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// A channel of the HUD chat's channel picker; the icon id indexes ChatView.channelCodes.
final class ChannelClickListener implements View.OnClickListener {
	private MainLayout owner;

	ChannelClickListener(MainLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MainView.keyCodeA = ChatView.channelCodes[v.getId()];
		MainActivity.rootLayout.removeView(MainView.channelPicker);
		ChatView.setChannelIcon(MainView.keyCodeA, MainLayout.chatAvatar);
		MainLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
	}
}

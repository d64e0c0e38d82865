package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// A channel of the battle chat's channel menu; the icon id indexes ChatView.channelCodes.
final class ChatChannelListener implements View.OnClickListener {
	private BattleLayout owner;

	ChatChannelListener(BattleLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MainView.keyCodeA = ChatView.channelCodes[v.getId()];
		MainActivity.rootLayout.removeView(MainView.chatChannelMenu);
		ChatView.setChannelIcon(MainView.keyCodeA, BattleLayout.channelIcon);
		BattleLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
	}
}

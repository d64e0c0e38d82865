package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class ChatChannelListener implements View.OnClickListener {
	private BattleLayout panel;

	ChatChannelListener(BattleLayout battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final void onClick(View v) {
		// The view id indexes ChatView.channelCodes, so ids must stay within that array. The hint
		// then names the chosen channel.
		MainView.keyCodeA = ChatView.channelCodes[v.getId()];
		MainActivity.rootLayout.removeView(MainView.chatChannelMenu);
		ChatView.setChannelIcon(MainView.keyCodeA, BattleLayout.channelIcon);
		BattleLayout.chatInput.setHint(
				"<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
	}
}

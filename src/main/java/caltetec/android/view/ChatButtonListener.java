package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Chat button of the watched battle: shows the chat input with the current channel.
final class ChatButtonListener implements View.OnClickListener {
	private OBLayout owner;

	ChatButtonListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		OBLayout.chatInput.setVisibility(View.VISIBLE);
		OBLayout.systemIcon.setVisibility(View.VISIBLE);
		ChatView.setChannelIcon(MainView.keyCodeA, OBLayout.historyIcon);
		OBLayout.historyIcon.setVisibility(View.VISIBLE);
		OBLayout.chatInput.requestFocus();
		if (MainView.keyCodeA == 109) {
			OBLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
		} else {
			OBLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
		}
	}
}

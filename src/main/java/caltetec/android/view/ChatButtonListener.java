package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/**
 * Click handler for {@link OBLayout}.
 */
final class ChatButtonListener implements View.OnClickListener {
	private OBLayout target;

	ChatButtonListener(OBLayout target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Show the chat input field
		Common.clearInput();
		// The input is shown with its icon and emoji buttons before it takes focus.
		OBLayout.chatInput.setVisibility(View.VISIBLE);
		OBLayout.systemIcon.setVisibility(View.VISIBLE);
		// The emoji button's icon follows the current screen code.
		ChatView.setChannelIcon(MainView.keyCodeA, OBLayout.historyIcon);
		OBLayout.historyIcon.setVisibility(View.VISIBLE);
		OBLayout.chatInput.requestFocus();

		// Screen 109 shows the channel name followed by MainView.chatTarget. Other screens show
		// the channel name plus the localized chat word.
		if (MainView.keyCodeA == 109) {			
			OBLayout.chatInput.setHint("<"+ ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
		} else {
			OBLayout.chatInput.setHint("<"+ ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
		}
	}
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

/**
 * Click handler for {@link ChatBarPanel}.
 */
final class ChatFocusClickListener implements View.OnClickListener {
	private ChatBarPanel target;

	ChatFocusClickListener(ChatBarPanel target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Show the chat input field
		GameUtils.hideKeyboard();
		// The input is shown with its icon and emoji buttons before it takes focus.
		ChatBarPanel.chatInput.setVisibility(View.VISIBLE);
		ChatBarPanel.chatIconButton.setVisibility(View.VISIBLE);
		// The emoji button's icon follows the current screen code.
		ChatPanel.setChannelIcon(GameView.screenCode, ChatBarPanel.emojiButton);
		ChatBarPanel.emojiButton.setVisibility(View.VISIBLE);
		ChatBarPanel.chatInput.requestFocus();

		// Screen 109 shows the channel name followed by GameView.chatTarget2. Other screens show
		// the channel name plus the localized chat word.
		if (GameView.screenCode == 109) {			
			ChatBarPanel.chatInput.setHint("<"+ ChatPanel.getChannelName(GameView.screenCode) + ">" + GameView.chatTarget2);
		} else {
			ChatBarPanel.chatInput.setHint("<"+ ChatPanel.getChannelName(GameView.screenCode) + GameUtils.getString(R.string.CHAT) + ">");
		}
	}
}

/*
 * Switches the chat channel when a channel button is pressed: it sets the global screen code,
 * takes the army layer off the main layout, and points the emoji icon and input hint at the new
 * channel.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

/*
 * switches the chat channel
 */
final class ChatChannelClickListener implements View.OnClickListener {
	private ChatEmojiToggleListener parent;

	/**
	 * @param panel
	 */
	ChatChannelClickListener(ChatEmojiToggleListener panel) {
		parent = panel;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id indexes channelCodes, so each channel button's id must be a valid
		// index into that array.
		GameView.screenCode = ChatPanel.channelCodes[v.getId()];
		// switch channel
		MainActivity.mainLayout.removeView(GameView.armyLayer);

		ChatPanel.setChannelIcon(GameView.screenCode, ChatBarPanel.emojiButton);
		ChatBarPanel.chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + GameUtils.getString(R.string.CHAT) + ">");
	}

}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link ChatBarPanel}.
 */
final class ChatShowClickListener implements View.OnClickListener {
	private ChatBarPanel target;

	ChatShowClickListener(ChatBarPanel target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Show the chat input field
		GameUtils.hideKeyboard();
		// Only the input and its icon are shown. The emoji button, channel icon and hint are left
		// unchanged.
		ChatBarPanel.chatInput.setVisibility(View.VISIBLE);
		ChatBarPanel.chatIconButton.setVisibility(View.VISIBLE);
		ChatBarPanel.chatInput.requestFocus();
	}
}

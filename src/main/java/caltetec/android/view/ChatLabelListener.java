package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Click handler for {@link OBLayout}.
 */
final class ChatLabelListener implements View.OnClickListener {
	private OBLayout target;

	ChatLabelListener(OBLayout target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Show the chat input field
		Common.clearInput();
		// Only the input and its icon are shown. The emoji button, channel icon and hint are left
		// unchanged.
		OBLayout.chatInput.setVisibility(View.VISIBLE);
		OBLayout.systemIcon.setVisibility(View.VISIBLE);
		OBLayout.chatInput.requestFocus();
	}
}

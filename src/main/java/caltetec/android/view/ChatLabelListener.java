package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Chat label of the watched battle: shows the chat input again.
final class ChatLabelListener implements View.OnClickListener {
	private OBLayout owner;

	ChatLabelListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		OBLayout.chatInput.setVisibility(View.VISIBLE);
		OBLayout.systemIcon.setVisibility(View.VISIBLE);
		OBLayout.chatInput.requestFocus();
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Close button of the password dialog: event 2, unless a pending tutorial message holds the tap back.
final class CloseListener implements View.OnClickListener {
	private MessageTableMix owner;

	CloseListener(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.sendEvent(2);
		}
	}
}

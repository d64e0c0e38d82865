package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Close button under a menu dialog: event 2, unless a pending tutorial message holds the tap back.
final class BottomCloseListener implements View.OnClickListener {
	private MessageTableMix owner;

	BottomCloseListener(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.sendEvent(2);
		}
	}
}

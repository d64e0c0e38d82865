package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Shared listener of a message view's buttons; the button id picks the event.
final class MessageViewClickListener implements View.OnClickListener {
	private MessageView owner;

	MessageViewClickListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			// A pending tutorial message may hold the tap back; id 9999 (the mask's hole) only
			// clears that message.
			if (World.handleMessageTouch(v, null)) {
				switch (id) {
				case 4001:
				case 4004:
					owner.sendEvent(2);
					break;
				case 4002:
				case 4003:
					owner.sendEvent(1);
					break;
				case 5001:
					owner.sendEvent(10);
					break;
				case 5002:
					owner.sendEvent(9);
					break;
				}
			}
		}
	}
}

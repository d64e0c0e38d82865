package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Forward icon of the mail reading screen; does what its label does.
final class ForwardClickListener implements View.OnClickListener {
	private MailReadView owner;

	ForwardClickListener(MailReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.onSendClick();
		}
	}
}

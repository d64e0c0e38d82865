package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Shared listener of the mail reading screen; the view id picks the action.
final class MailReadClickListener implements View.OnClickListener {
	private MailReadView owner;

	MailReadClickListener(MailReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		switch (v.getId()) {
		case 0:
			owner.sendEvent(2);
			break;
		case 1:
			// The sender of a system mail has no info to show.
			if (owner.mailType != 131) {
				owner.sendEvent(11);
			}
			break;
		case 2:
			owner.sendEvent(21);
			break;
		case 3:
			owner.onPayClick();
			break;
		case 4:
		case 5:
			owner.onReceiveClick();
			break;
		case 7:
			owner.onSendClick();
			break;
		case 8:
		case 9:
			owner.onDeleteClick();
			break;
		case 10:
		case 11:
			owner.sendEvent(19);
			break;
		case 14:
		case 15:
			owner.onRejectClick();
			break;
		case 16:
		case 17:
			owner.onReplyClick();
			break;
		default:
			break;
		}
	}
}

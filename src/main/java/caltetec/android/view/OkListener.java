package caltetec.android.view;

import android.view.View;

// OK of the password dialog: event 1.
final class OkListener implements View.OnClickListener {
	private MessageTableMix owner;

	OkListener(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(1);
	}
}

package caltetec.android.view;

import android.view.View;

// Close button of an input dialog: event 2.
final class LabeledInputCloseClickListener implements View.OnClickListener {
	private MessageView owner;

	LabeledInputCloseClickListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}

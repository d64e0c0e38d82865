package caltetec.android.view;

import android.view.View;

// Cancel button of an input dialog: event 2.
final class LabeledInputCancelClickListener implements View.OnClickListener {
	private MessageView owner;

	LabeledInputCancelClickListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}

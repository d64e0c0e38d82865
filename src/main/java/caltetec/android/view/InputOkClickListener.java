package caltetec.android.view;

import android.view.View;

// OK button of an input dialog: keeps the typed text and sends event 1.
final class InputOkClickListener implements View.OnClickListener {
	private MessageView owner;

	InputOkClickListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.G = owner.firstInput.getText().toString();
		if (owner.secondInput != null) {
			owner.H = owner.secondInput.getText().toString();
		}
		owner.sendEvent(1);
	}
}

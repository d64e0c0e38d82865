package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

// The single button of a menu dialog: its text becomes the dialog's text, then event 1.
final class SingleButtonListener implements View.OnClickListener {
	private MessageTableMix owner;

	SingleButtonListener(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		TextView button = (TextView) v;
		owner.text = button.getText().toString();
		owner.sendEvent(1);
	}
}

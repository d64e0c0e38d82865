package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

// A listed button of a menu dialog: its text becomes the dialog's text, then event 1.
final class ItemButtonListener implements View.OnClickListener {
	private MessageTableMix owner;

	ItemButtonListener(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		TextView button = (TextView) v;
		owner.text = button.getText().toString();
		owner.sendEvent(1);
	}
}

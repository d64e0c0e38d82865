package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Backdrop of a menu dialog: a tap outside the dialog only hides the keyboard.
final class BackgroundClickListener2 implements View.OnClickListener {
	private MessageTableMix owner;

	BackgroundClickListener2(MessageTableMix owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
	}
}

package game.android.view;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	private FramePanel owner;

	DialogCloseListener(FramePanel dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Every click is forwarded as action 2 to the owning frame panel.
		owner.performAction(2);
	}
}

package game.android.view;

import android.view.View;

final class ClickListener22 implements android.view.View.OnClickListener {

	ClickListener22(ChatView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// Forwards to action 22 and ignores the clicked view.
		owner.handleAction(22);
	}

	private ChatView owner;
}

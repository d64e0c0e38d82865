package game.android.view;

import android.view.View;

final class ClickListener2 implements android.view.View.OnClickListener {

	ClickListener2(ChatView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// Forwards to action 2 and ignores the clicked view.
		owner.handleAction(2);
	}

	private ChatView owner;
}

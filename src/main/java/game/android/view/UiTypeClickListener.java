package game.android.view;

import android.view.View;

final class UiTypeClickListener implements android.view.View.OnClickListener {

	UiTypeClickListener(ChatView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		System.out.println((new StringBuilder("uiType : ")).append(owner.state).toString());
		// The state is logged on every click; action 21 fires only in state 1.
		if (owner.state == 1) {
			owner.handleAction(21);
		}
	}

	private ChatView owner;
}

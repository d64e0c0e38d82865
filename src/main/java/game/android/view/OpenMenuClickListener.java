package game.android.view;

import android.view.View;

/**
 * Click handler for {@link ChatView}.
 */
final class OpenMenuClickListener implements View.OnClickListener {
	private ChatView target;

	OpenMenuClickListener(ChatView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Event 23 goes to the chat view's listener; nothing happens if none is set.
		target.fireEvent(23);
	}
}

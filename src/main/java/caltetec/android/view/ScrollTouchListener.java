/*
 * Hides the chat keyboard on any touch, returning false so the view still handles the touch
 * itself, for example to scroll.
 */
package caltetec.android.view;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	private ChatView owner;

	ScrollTouchListener(ChatView chatPanel) {
		owner = chatPanel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ChatView.hideKeyboard();

		return false;
	}
}

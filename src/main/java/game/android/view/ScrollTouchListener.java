package game.android.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import caltetec.android.game.GameState;

final class ScrollTouchListener implements View.OnTouchListener {
	private ChatPanel owner;

	ScrollTouchListener(ChatPanel chatPanel) {
		owner = chatPanel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch on the chat scroll area closes the soft keyboard.
		ChatPanel.hideKeyboard();

		int action = event.getAction();
		// Only drags mark the chat as scrolling and record the current scroll offset in
		// GameState.tickCounter.
		if (action == android.view.MotionEvent.ACTION_MOVE) {
			GameState.chatScrolling = true;

			ScrollView sv = (ScrollView) v;
			GameState.tickCounter = sv.getScrollY();
		}
		// Returns false so the ScrollView still gets the event and does its own scrolling.
		return false;
	}
}

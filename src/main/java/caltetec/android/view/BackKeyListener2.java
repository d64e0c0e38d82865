/*
 * When Back is released with the content editor open, copies the edited text into the body,
 * scrolls it to its end and shows the main panel again.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.view.View;

import caltetec.android.main.Common;

final class BackKeyListener2 implements View.OnKeyListener {

	private MailContactPlayerView mailView;

	BackKeyListener2(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final boolean onKey(View paramView, int keyCode, KeyEvent keyEvent) {
		// Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so this runs once per press, on
		// release.
		if ((keyCode == 4) && (keyEvent.getAction() == 1)
				&& (this.mailView.contentLayout.getVisibility() == View.VISIBLE)) {
			this.mailView.bodyText.setText(this.mailView.contentEdit.getText());
			// 130 is View.FOCUS_DOWN, which scrolls to the bottom of the copied text.
			this.mailView.bodyScroll.fullScroll(130);

			this.mailView.contentLayout.setVisibility(View.INVISIBLE);
			this.mailView.mainLayout.setVisibility(View.VISIBLE);
			Common.clearInput();
		}
		
		// Returning false leaves the key event unconsumed, even when the panels were swapped.
		return false;

}

}

package game.android.view;

import android.view.View;

import caltetec.android.game.Common;

final class CancelClickListener4 implements View.OnClickListener {

	private MailView mailView;

	CancelClickListener4(MailView mailView) {
		this.mailView = mailView;
	}

	/**
	 * Hides the keyboard, then navigates with 12, whereas close and return use 13.
	 */
	@Override
	public final void onClick(View paramView) {
		Common.hideSoftInput();
		this.mailView.navigate(12);
	}

}

package game.android.view;

import android.view.View;

import caltetec.android.game.Common;

final class CloseClickListener7 implements View.OnClickListener {

	private MailView mailView;

	CloseClickListener7(MailView mailView) {
		this.mailView = mailView;
	}

	/**
	 * Hides the soft keyboard first so it does not stay open after navigate(13).
	 */
	@Override
	public final void onClick(View paramView) {
		Common.hideSoftInput();
		this.mailView.navigate(13);
	}

}

package game.android.view;

import android.view.View;

import caltetec.android.game.Common;

final class ReturnClickListener implements View.OnClickListener {

	private MailView mailView;

	ReturnClickListener(MailView mailView) {
		this.mailView = mailView;
	}

	/**
	 * Hides the soft keyboard before navigate(13), the same steps as the close listener.
	 */
	@Override
	public final void onClick(View paramView) {
		Common.hideSoftInput();
		this.mailView.navigate(13);
	}

}

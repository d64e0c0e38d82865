/*
 * Click handler that calls Common.clearInput and then sends event 12 to the mail view given at
 * construction.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class CancelClickListener4 implements View.OnClickListener {

	private MailContactPlayerView mailView;

	CancelClickListener4(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.clearInput();
		this.mailView.sendEvent(12);
	}

}

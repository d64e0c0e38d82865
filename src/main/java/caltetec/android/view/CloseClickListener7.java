/*
 * Click handler that calls Common.clearInput, then sends event 13 to its mail view, exactly as
 * ReturnClickListener does.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class CloseClickListener7 implements View.OnClickListener {

	private MailContactPlayerView mailView;

	CloseClickListener7(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.clearInput();
		this.mailView.sendEvent(13);
	}

}

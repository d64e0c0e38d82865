package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Back button of the social screen: event 2.
final class SocialViewClickListener implements View.OnClickListener {
	private SocialView owner;

	SocialViewClickListener(SocialView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		owner.sendEvent(2);
	}
}

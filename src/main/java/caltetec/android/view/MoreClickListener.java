package caltetec.android.view;

import android.view.View;

// The "more" row under the achievements: event 11 asks for the next page.
final class MoreClickListener implements View.OnClickListener {
	private AchievementView owner;

	MoreClickListener(AchievementView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(11);
	}
}

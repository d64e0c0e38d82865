package caltetec.android.view;

import android.view.View;

// A shortcut slot of the info screen's skill bar: lists the skills that can go into it.
final class SkillIconClickListener implements View.OnClickListener {
	private PlayerInfoView owner;
	private String title;

	SkillIconClickListener(PlayerInfoView owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		owner.showSkillSelector(v.getId(), title);
	}
}

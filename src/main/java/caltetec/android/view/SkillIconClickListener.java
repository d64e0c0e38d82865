package caltetec.android.view;

import android.view.View;

/** Forwards the clicked view's id and the stored name to the info screen. */
final class SkillIconClickListener implements View.OnClickListener
{
	private PlayerInfoView panel;
	private String name;

	SkillIconClickListener(PlayerInfoView panel, String name)
	{
		this.panel = panel;
		this.name = name;
	}

	public final void onClick(View view)
	{
		// The clicked view's id is passed as it is, together with the name fixed at construction.
		this.panel.showSkillSelector(view.getId(), this.name);
	}
}

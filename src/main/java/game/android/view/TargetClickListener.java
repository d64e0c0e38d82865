package game.android.view;

import android.view.View;

/** Forwards the clicked view's id and the stored name to the menu panel. */
final class TargetClickListener implements View.OnClickListener
{
	private MenuPanel panel;
	private String name;

	TargetClickListener(MenuPanel panel, String name)
	{
		this.panel = panel;
		this.name = name;
	}

	public final void onClick(View view)
	{
		// The clicked view's id is passed as it is, together with the name fixed at construction.
		this.panel.showSkillChoice(view.getId(), this.name);
	}
}

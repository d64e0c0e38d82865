package game.android.view;

import android.view.View;

final class StateClickListener
	implements View.OnClickListener
{
	private AchievementPanel owner;

	StateClickListener(AchievementPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Fires event 11 on the achievement panel for any click.
		owner.fireEvent(11);
	}
	
}

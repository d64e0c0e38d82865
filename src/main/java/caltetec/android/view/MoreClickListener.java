package caltetec.android.view;

import android.view.View;

final class MoreClickListener
	implements View.OnClickListener
{
	private AchievementView owner;

	MoreClickListener(AchievementView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Fires event 11 on the achievement panel for any click.
		owner.sendEvent(11);
	}
	
}

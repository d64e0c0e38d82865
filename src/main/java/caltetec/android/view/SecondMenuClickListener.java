package caltetec.android.view;

import android.view.View;

final class SecondMenuClickListener implements View.OnClickListener
{
	private EmpireHomePageView windows;

	SecondMenuClickListener(EmpireHomePageView windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This sends the fixed event 22.
		this.windows.sendEvent(22);
	}
}

package caltetec.android.view;

import android.view.View;

final class ThirdMenuClickListener implements View.OnClickListener
{
	private EmpireHomePageView windows;

	ThirdMenuClickListener(EmpireHomePageView windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This sends the fixed event 29.
		this.windows.sendEvent(29);
	}
}

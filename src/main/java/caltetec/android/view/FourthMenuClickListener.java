package caltetec.android.view;

import android.view.View;

final class FourthMenuClickListener implements View.OnClickListener
{
	private EmpireHomePageView windows;

	FourthMenuClickListener(EmpireHomePageView windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This sends the fixed event 30.
		this.windows.sendEvent(30);
	}
}

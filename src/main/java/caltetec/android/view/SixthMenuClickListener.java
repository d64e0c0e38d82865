package caltetec.android.view;

import android.view.View;

final class SixthMenuClickListener implements View.OnClickListener
{
	private EmpireHomePageView windows;

	SixthMenuClickListener(EmpireHomePageView windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This sends the fixed event 18.
		this.windows.sendEvent(18);
	}
}

package game.android.view;

import android.view.View;

final class WindowOpen18Listener implements View.OnClickListener
{
	private CountryPanel windows;

	WindowOpen18Listener(CountryPanel windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This passes the fixed window id 18 to CountryPanel.openWindow.
		this.windows.openWindow(18);
	}
}

package game.android.view;

import android.view.View;

final class WindowOpen22Listener implements View.OnClickListener
{
	private CountryPanel windows;

	WindowOpen22Listener(CountryPanel windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This passes the fixed window id 22 to CountryPanel.openWindow.
		this.windows.openWindow(22);
	}
}

package game.android.view;

import android.view.View;

final class WindowOpen30Listener implements View.OnClickListener
{
	private CountryPanel windows;

	WindowOpen30Listener(CountryPanel windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This passes the fixed window id 30 to CountryPanel.openWindow.
		this.windows.openWindow(30);
	}
}

package game.android.view;

import android.view.View;

final class WindowOpen29Listener implements View.OnClickListener
{
	private CountryPanel windows;

	WindowOpen29Listener(CountryPanel windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// This passes the fixed window id 29 to CountryPanel.openWindow.
		this.windows.openWindow(29);
	}
}

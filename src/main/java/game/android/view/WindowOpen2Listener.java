package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class WindowOpen2Listener implements View.OnClickListener
{
	private SettingsView panel;
	
	WindowOpen2Listener(SettingsView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The game state is saved before window 2 opens.
		GameUtils.saveGameState();
		panel.openWindow(2);
	}
}

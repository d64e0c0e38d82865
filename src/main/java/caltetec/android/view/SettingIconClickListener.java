package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SettingIconClickListener implements View.OnClickListener
{
	private SettingView panel;
	
	SettingIconClickListener(SettingView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The game state is saved before window 2 opens.
		Common.saveSettings();
		panel.sendEvent(2);
	}
}

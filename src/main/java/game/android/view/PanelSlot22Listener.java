package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class PanelSlot22Listener implements View.OnClickListener
{
	private SettingsView panel;
	
	PanelSlot22Listener(SettingsView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.playSound(1);
		// Row 2, choice 2. The grid highlight and the stored flag bits use the same pair.
		GameUtils.selectOnly(2, panel.choiceGrid[2]);
		SettingsView.setFlagBits(2, 2);
	}
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class PanelSlot10Listener implements View.OnClickListener
{
	private SettingsView panel;
	
	PanelSlot10Listener(SettingsView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.playSound(1);
		// Row 1, choice 0. The grid highlight and the stored flag bits use the same pair.
		GameUtils.selectOnly(0, panel.choiceGrid[1]);
		SettingsView.setFlagBits(1, 0);
	}
}

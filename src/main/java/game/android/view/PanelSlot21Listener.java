package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class PanelSlot21Listener implements View.OnClickListener
{
	private SettingsView panel;
	
	PanelSlot21Listener(SettingsView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.playSound(1);
		// Row 2, choice 1. The grid highlight and the stored flag bits use the same pair.
		GameUtils.selectOnly(1, panel.choiceGrid[2]);
		SettingsView.setFlagBits(2, 1);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice21ClickListener implements View.OnClickListener
{
	private SettingView panel;
	
	Choice21ClickListener(SettingView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// Row 2, choice 1. The grid highlight and the stored flag bits use the same pair.
		Common.selectChoice(1, panel.choiceButtons[2]);
		SettingView.setOption(2, 1);
	}
}

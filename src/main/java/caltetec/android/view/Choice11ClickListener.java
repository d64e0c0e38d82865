package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice11ClickListener implements View.OnClickListener
{
	private SettingView panel;
	
	Choice11ClickListener(SettingView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// Row 1, choice 1. The grid highlight and the stored flag bits use the same pair.
		Common.selectChoice(1, panel.choiceButtons[1]);
		SettingView.setOption(1, 1);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice20ClickListener implements View.OnClickListener
{
	private SettingView panel;
	
	Choice20ClickListener(SettingView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// Row 2, choice 0. The grid highlight and the stored flag bits use the same pair.
		Common.selectChoice(0, panel.choiceButtons[2]);
		SettingView.setOption(2, 0);
	}
}

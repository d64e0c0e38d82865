package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice22ClickListener implements View.OnClickListener
{
	private SettingView panel;
	
	Choice22ClickListener(SettingView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// Row 2, choice 2. The grid highlight and the stored flag bits use the same pair.
		Common.selectChoice(2, panel.choiceButtons[2]);
		SettingView.setOption(2, 2);
	}
}

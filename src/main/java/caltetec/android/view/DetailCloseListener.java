package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class DetailCloseListener implements View.OnClickListener
{
	private AlchemistView list;
	
	DetailCloseListener(AlchemistView list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View view)
	{
		// With no host there is nothing to clear, and no click sound plays.
		if(list.contentPanel != null)
		{
			Common.playSound(1);
			list.contentPanel.removeAllViews();
		}
	}
}

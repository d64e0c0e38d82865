package game.android.view;

import android.widget.TabHost;

final class TabChangeListener5 implements TabHost.OnTabChangeListener
{
	private SettingsView panel;
	
	TabChangeListener5(SettingsView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onTabChanged(String tag)
	{
		// Tab tags must be decimal integers, or parseInt throws. Reselecting the current tab does
		// nothing.
		int newTab = Integer.parseInt(tag);
		if(panel.currentTab != newTab)
		{
			panel.currentTab = newTab;
			panel.showTab(panel.currentTab);
		}
	}
}

package caltetec.android.view;

import android.widget.TabHost;

final class SettingTabChangeListener implements TabHost.OnTabChangeListener
{
	private SettingView panel;
	
	SettingTabChangeListener(SettingView panel)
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

package game.android.view;

import android.widget.TabHost;

final class TabChangeListener2 implements TabHost.OnTabChangeListener
{
	private MenuPanel panel;

	TabChangeListener2(MenuPanel panel)
	{
		this.panel = panel;
	}

	public final void onTabChanged(String tabId)
	{
		// If handlePopupClick refuses, the tab bar goes back to the previous tab. Otherwise tabId
		// must be numeric, or parseInt throws.
		if (!caltetec.android.game.ServerProtocol.handlePopupClick(panel.tabBar.getCurrentTabView(), null))
		{
			panel.tabBar.setCurrentTab(panel.currentTab);
		}
		else
		{
			panel.currentTab = Integer.parseInt(tabId);
			panel.switchTab(panel.currentTab);
		}
	}
}

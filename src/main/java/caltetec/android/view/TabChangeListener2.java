package caltetec.android.view;

import android.widget.TabHost;

final class TabChangeListener2 implements TabHost.OnTabChangeListener
{
	private PlayerInfoView panel;

	TabChangeListener2(PlayerInfoView panel)
	{
		this.panel = panel;
	}

	public final void onTabChanged(String tabId)
	{
		// If handleMessageTouch refuses, the tab bar goes back to the previous tab. Otherwise tabId
		// must be numeric, or parseInt throws.
		if (!caltetec.android.main.World.handleMessageTouch(panel.tabs.getCurrentTabView(), null))
		{
			panel.tabs.setCurrentTab(panel.currentTab);
		}
		else
		{
			panel.currentTab = Integer.parseInt(tabId);
			panel.showPanel(panel.currentTab);
		}
	}
}

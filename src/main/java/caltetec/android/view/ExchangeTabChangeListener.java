package caltetec.android.view;

import android.widget.TabHost;

final class ExchangeTabChangeListener implements TabHost.OnTabChangeListener {

	private ExchangeView host = null;
	
	ExchangeTabChangeListener(ExchangeView mrk) {
		host = mrk;
	}
	@Override
	public void onTabChanged(String tabId) {
		// tabId must parse as an integer, or parseInt throws. Reselecting the current tab does
		// nothing.
		if (host.tabIndex != Integer.parseInt(tabId)) {
			host.tabIndex = Integer.parseInt(tabId);
			if (host.contentLayer.getChildCount() > 0) host.contentLayer.removeAllViews();
			host.refreshTab();
		}
	}
}

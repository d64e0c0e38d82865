package caltetec.android.view;

import android.widget.TabHost;

// Builds the page of the chosen tab; the tab tags are the tab indexes.
final class SettingTabChangeListener implements TabHost.OnTabChangeListener {
	private SettingView owner;

	SettingTabChangeListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabChanged(String tag) {
		int tab = Integer.parseInt(tag);
		if (owner.currentTab != tab) {
			owner.currentTab = tab;
			owner.showTab(owner.currentTab);
		}
	}
}

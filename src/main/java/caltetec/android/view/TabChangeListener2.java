package caltetec.android.view;

import android.widget.TabHost;

import caltetec.android.main.World;

// Tab bar of the info screen: opens the chosen panel unless a tutorial message holds the tap back.
final class TabChangeListener2 implements TabHost.OnTabChangeListener {
	private PlayerInfoView owner;

	TabChangeListener2(PlayerInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabChanged(String tag) {
		if (!World.handleMessageTouch(owner.tabs.getCurrentTabView(), null)) {
			owner.tabs.setCurrentTab(owner.currentTab);
		} else {
			owner.currentTab = Integer.parseInt(tag);
			owner.showPanel(owner.currentTab);
		}
	}
}

package caltetec.android.view;

import android.widget.TabHost;

// Tab bar of the mission screen; the daily tab (1) asks for the daily missions (event 14).
final class TabChangeListener3 implements TabHost.OnTabChangeListener {
	private AllMissionView owner;

	TabChangeListener3(AllMissionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabChanged(String tag) {
		int tab = Integer.parseInt(tag);
		owner.selectTab(tab);
		if (tab == 1) {
			owner.sendEvent(14);
		}
	}
}

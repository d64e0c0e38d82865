package caltetec.android.view;

import android.widget.TabHost;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Tab strip of the arena: challenge, records, top list and settings.
final class ArenaTabChangeListener implements TabHost.OnTabChangeListener {

	private final ArenaView owner;

	ArenaTabChangeListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// The tag is the tab index; tabs 0 to 3 ask for arena lists 2 to 5.
		int tab = Integer.parseInt(tabId);
		World.sendUrl(World.buildStoreRequest((byte) (tab + 2), 0, -1, -1));
		MainView.setNextScreen(118);
	}
}

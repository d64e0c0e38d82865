package caltetec.android.view;

import android.widget.TabHost;

import caltetec.android.main.Common;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

// Tab bar of the social screen (loads the chosen page), or of the bag (bag or storage rows).
final class TabChangeListener implements TabHost.OnTabChangeListener {
	private SocialView socialView;
	private EquipView equipView;

	TabChangeListener(SocialView owner) {
		socialView = owner;
	}

	TabChangeListener(EquipView owner) {
		equipView = owner;
	}

	@Override
	public final void onTabChanged(String tag) {
		int tab = Integer.parseInt(tag);
		if (socialView != null) {
			Common.clearInput();
			socialView.switchTab(tab);
			// The arena tab only exists from the arena level on; it shifts the players tab to 2.
			boolean arena = World.player.category >= World.arenaApplyLevel;
			switch (tab) {
			case 0:
				socialView.sendEvent(11);
				break;
			case 1:
				socialView.sendEvent(arena ? 48 : 12);
				break;
			case 2:
				if (arena) {
					socialView.sendEvent(12);
				}
				break;
			case 5:
				// the blacklist, then the farm page (its farm request)
				socialView.sendEvent(13);
				break;
			case 6:
				socialView.sendEvent(32);
				break;
			default:
				break;
			}
			return;
		}
		// The tab is switched by setTab or by the storage reply, not by the tab bar itself.
		boolean handled = World.handleMessageTouch(equipView.tabs, null);
		equipView.tabs.setCurrentTab(equipView.currentTab);
		if (handled) {
			if (tab > 0) {
				equipView.selectBagSlot(equipView.heroPlayer.bag, tab - 1);
			} else {
				PlayerBag.selectedStoragePage = -1;
				equipView.setTab(-1);
			}
		}
	}
}

package game.android.view;

import android.widget.TabHost;

import caltetec.android.game.GameUtils;

final class MainTabChangeListener
  implements TabHost.OnTabChangeListener
{
  MainTabChangeListener(MainPanel owner)
  {
    this.owner = owner;
  }

  public final void onTabChanged(String tabId) {
    GameUtils.hideSoftInput();
    // Tab ids must be numeric strings. switchTab runs before each tab's event, and tab 3 or an
    // unknown id sends no event.
    int i = Integer.parseInt(tabId);
    this.owner.switchTab(i);
    switch (i) {
    case 0:
      this.owner.handleEvent(11);
      break;
    case 1:
      this.owner.handleEvent(12);
      break;
    case 2:
      this.owner.handleEvent(40);
      break;
    case 3:
    default:
      break;
    case 4:
      this.owner.handleEvent(13);
      break;
    case 5:
      this.owner.handleEvent(32);
    }
  }

  private MainPanel owner;
}

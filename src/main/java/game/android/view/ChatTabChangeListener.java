package game.android.view;

import android.widget.TabHost;

import caltetec.android.game.GameView;

final class ChatTabChangeListener
  implements TabHost.OnTabChangeListener
{
  private ChatPanel owner;

  ChatTabChangeListener(ChatPanel owner)
  {
    this.owner = owner;
  }

  public final void onTabChanged(String tabId) {
    // Tab ids must be numeric and within codeTable. The code becomes lastKey before the engine
    // refreshes.
    this.owner.currentTab = Integer.parseInt(tabId);
    GameView.lastKey = ChatPanel.codeTable[this.owner.currentTab];
    GameView.refreshEngine();
  }
}

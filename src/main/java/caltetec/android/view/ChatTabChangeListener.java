/*
 * On each tab switch, the tab id string is parsed as an index into ChatView.codeTable, and that
 * entry is stored in MainView.keyCodeB before message 0 is posted to MainView.keyHandler.
 */
package caltetec.android.view;

import android.widget.TabHost;

import caltetec.android.main.MainView;

final class ChatTabChangeListener
  implements TabHost.OnTabChangeListener
{
  private ChatView owner;

  ChatTabChangeListener(ChatView owner)
  {
    this.owner = owner;
  }

  public final void onTabChanged(String tabId) {
    // Tab ids must be decimal integer strings within codeTable's length, or parseInt or the array
    // lookup throws.
    this.owner.currentTab = Integer.parseInt(tabId);
    MainView.keyCodeB = ChatView.codeTable[this.owner.currentTab];
    MainView.keyHandler.sendEmptyMessage(0);
  }
}

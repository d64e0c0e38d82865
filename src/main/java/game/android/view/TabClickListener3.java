/*
 * Click handler that hides the chat panel's keyboard, stores the clicked view's id as the selected
 * index, then selects tab 1.
 */
package game.android.view;

import android.view.View;

final class TabClickListener3
  implements View.OnClickListener
{
  private ChatPanel tabScreen;

  TabClickListener3(ChatPanel paramChatPanel)
  {
    this.tabScreen = paramChatPanel;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChatPanel.hideKeyboard();
    this.tabScreen.selectedIndex = paramView.getId();
    this.tabScreen.selectTab(1);
  }
}

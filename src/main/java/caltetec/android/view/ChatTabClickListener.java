/*
 * On click, hides the keyboard, stores the clicked view's id as the owner's selectedIndex, then
 * sends event 1 to the ChatView.
 */
package caltetec.android.view;

import android.view.View;

final class ChatTabClickListener
  implements View.OnClickListener
{
  private ChatView owner;

  ChatTabClickListener(ChatView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    ChatView.hideKeyboard();
    this.owner.selectedIndex = view.getId();
    this.owner.sendEvent(1);
  }
}

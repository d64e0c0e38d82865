/*
 * On click, hides the keyboard through the static ChatView.hideKeyboard, then sends event 2 to the
 * owning ChatView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ChatCloseClickListener
  implements View.OnClickListener
{
  private ChatView owner;

  ChatCloseClickListener(ChatView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    ChatView.hideKeyboard();
    this.owner.sendEvent(2);
  }
}

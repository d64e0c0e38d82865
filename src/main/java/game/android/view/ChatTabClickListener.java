package game.android.view;

import android.view.View;

final class ChatTabClickListener
  implements View.OnClickListener
{
  private ChatPanel owner;

  ChatTabClickListener(ChatPanel owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    ChatPanel.hideKeyboard();
    // The tapped view's id becomes selectedIndex before event 1 runs.
    this.owner.selectedIndex = view.getId();
    this.owner.handleEvent(1);
  }
}

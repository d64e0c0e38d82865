package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ChatCloseClickListener
  implements View.OnClickListener
{
  private ChatPanel owner;

  ChatCloseClickListener(ChatPanel owner)
  {
    this.owner = owner;
  }

  /**
   * Hides the soft keyboard first, then passes event 2 to the chat panel.
   */
  public final void onClick(View view) {
    GameUtils.hideSoftInput();
    this.owner.handleEvent(2);
  }
}

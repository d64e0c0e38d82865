package caltetec.android.view;

import android.view.View;

final class AddFriendClickListener
  implements View.OnClickListener
{
  private PlayerListView owner;

  AddFriendClickListener(PlayerListView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // The trimmed text is stored even when empty; MainView.addFriend shows the tip for a blank name.
    this.owner.note = this.owner.inputField.getText().toString().trim();
    this.owner.sendEvent(13);
  }
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class ConfirmClickListener5
  implements View.OnClickListener
{
  private FriendPanel owner;

  ConfirmClickListener5(FriendPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // The trimmed text is stored even when empty. Blank input shows a tip instead of action 13.
    this.owner.text = this.owner.input.getText().toString().trim();
    if (this.owner.text.equals(""))
    {
      GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.inputFriendName);
      return;
    }
    this.owner.runAction(13);
  }
}

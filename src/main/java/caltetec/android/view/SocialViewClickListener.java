package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SocialViewClickListener
  implements View.OnClickListener
{
  SocialViewClickListener(SocialView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    // Hides the soft keyboard, then passes event 2 to the panel.
    Common.clearInput();
    this.owner.sendEvent(2);
  }

  private SocialView owner;
}

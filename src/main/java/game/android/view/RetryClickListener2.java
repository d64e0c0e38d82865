package game.android.view;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {

  private HelpPanel2 owner;

  RetryClickListener2 (HelpPanel2 panel) {
    this.owner = panel;
    return;
  }

  @Override
  public final void onClick (View view) {
    // The reload runs only when a view is passed; a direct call with null does nothing.
    if (view != null) {
      this.owner.reload();
    } // end of if (view != null)
    return;
  } // end of public void onClick()

} // end of final class RetryClickListener2

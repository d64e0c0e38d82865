package caltetec.android.view;

import android.view.View;

final class GameHelpBackListener implements View.OnClickListener {

  private GameHelpView owner;

  GameHelpBackListener (GameHelpView panel) {
    this.owner = panel;
    return;
  }

  @Override
  public final void onClick (View view) {
    // The reload runs only when a view is passed; a direct call with null does nothing.
    if (view != null) {
      GameHelpView.goBack(this.owner);
    } // end of if (view != null)
    return;
  } // end of public void onClick()

} // end of final class GameHelpBackListener

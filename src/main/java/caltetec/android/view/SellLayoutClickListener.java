/*
 * Clicking the stall layout only calls Common.clearInput, whatever view was tapped.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SellLayoutClickListener
  implements View.OnClickListener
{
  private StallView owner;

  SellLayoutClickListener(StallView tradeView)
  {
    this.owner = tradeView;
  }

  public final void onClick(View paramView)
  {
	  Common.clearInput();
  }
}

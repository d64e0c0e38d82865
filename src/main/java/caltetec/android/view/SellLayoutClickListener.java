package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class HelpClickListener
  implements View.OnClickListener
{
  private TradeView owner;

  HelpClickListener(TradeView tradeView)
  {
    this.owner = tradeView;
  }

  public final void onClick(View paramView)
  {
	  // Only hides the soft keyboard; this click shows nothing else.
	  GameUtils.hideSoftInput();
  }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class RefreshClickListener3
  implements View.OnClickListener
{
  private TradeView owner;

  RefreshClickListener3(TradeView tradeView)
  {
    this.owner = tradeView;
  }

  /**
   * Clears the detail area and resyncs the pending list, then reopens the exchange panel only if
   * entries remain.
   */
  public final void onClick(View paramView)
  {
    if (owner.detailLayout.getChildCount() > 0)
    {
      owner.detailLayout.removeAllViews();
    }

    ServerProtocol.getInstance().updateList(ServerProtocol.pendingList);
    if (ServerProtocol.pendingList.size() > 0)
    {
      owner.showExchangePanel();
    }
  }
}

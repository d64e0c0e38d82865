package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class SubmitClickListener3
  implements View.OnClickListener
{
  private TradeView owner;

  SubmitClickListener3(TradeView tradeView)
  {
    this.owner = tradeView;
  }

  /**
   * Does nothing unless an item is selected. The soft keyboard is hidden first in every case.
   */
  public final void onClick(View paramView)
  {
    GameUtils.hideSoftInput();
    if (owner.selectedItem != null)
    {
      TradeView tradeView = owner;
      int i = owner.selectedItem.count;
      int[] arrayOfInt = new int[4];
      // Quantity defaults to 1 when there is no quantity field.
      arrayOfInt[0] = 1;
      if (tradeView.singleQuantityField != null)
      {
        int m = GameUtils.parseInt(tradeView.singleQuantityField.getText().toString(), 1);
        // A negative quantity or one above stock falls back to the full stock, e.g. 9 with 5 held
        // becomes 5.
        arrayOfInt[0] = (m >= 0 && m <= i) ? m : i;
      }
      arrayOfInt[1] = GameUtils.parseInt(tradeView.priceField.getText().toString(), 0);
      arrayOfInt[2] = GameUtils.parseInt(tradeView.countField.getText().toString(), 0);
      arrayOfInt[3] = GameUtils.parseInt(tradeView.quantityField.getText().toString(), 0);
      if (arrayOfInt[0] > this.owner.selectedItem.count)
      {
        GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.WRONG_ITEM_NUM) + (int) this.owner.selectedItem.count);
        return;
      }
      // Each of the three prices is capped at 50000. The first field over the cap shows its own
      // error and returns before anything is stored.
      if (arrayOfInt[1] > 50000)
      {
        GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.MONEY1) + GameUtils.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      if (arrayOfInt[2] > 50000)
      {
        GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.MONEY2) + GameUtils.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      if (arrayOfInt[3] > 50000)
      {
        GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.MONEY3) + GameUtils.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      // Quantity fits the short cast because it never exceeds the item count.
      this.owner.selectedItem.setTradeInfo(arrayOfInt[1], arrayOfInt[2], arrayOfInt[3], (short)arrayOfInt[0]);
      // After storing the trade info, the view is resynced and rebuilt the same way as the refresh
      // button does it, plus an icon refresh.
      ServerProtocol.getInstance().updateList(ServerProtocol.pendingList);
      if (this.owner.detailLayout.getChildCount() > 0)
      {
        this.owner.detailLayout.removeAllViews();
      }
      if (ServerProtocol.pendingList.size() > 0)
      {
        this.owner.showExchangePanel();
      }
      this.owner.refreshIcons();
    }
  }
}

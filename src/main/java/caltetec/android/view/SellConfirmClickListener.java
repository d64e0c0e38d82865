/*
 * Confirms the sale settings for the stall's selected item. It reads a quantity and three prices,
 * rejects a quantity above the item's count or any price above 50000 with an error message, then
 * activates the item and refreshes the stall panels from the bag. A click with no item selected
 * only clears input.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class SellConfirmClickListener
  implements View.OnClickListener
{
  private StallView owner;

  SellConfirmClickListener(StallView tradeView)
  {
    this.owner = tradeView;
  }

  public final void onClick(View paramView)
  {
    Common.clearInput();
    if (owner.selectedItem != null)
    {
      // Quantity (1 without a quantity field, clamped to the stock) and the three prices.
      int[] arrayOfInt = owner.readInputValues(owner.selectedItem.count);
      // Checks run in order and return at the first failure, so at most one message shows and
      // activate is never reached. For example, a count of 3 with a quantity of 5 reports 3.
      if (arrayOfInt[0] > this.owner.selectedItem.count)
      {
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.WRONG_ITEM_NUM) + (int) this.owner.selectedItem.count);
        return;
      }
      if (arrayOfInt[1] > 50000)
      {
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.MONEY1) + Common.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      if (arrayOfInt[2] > 50000)
      {
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.MONEY2) + Common.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      if (arrayOfInt[3] > 50000)
      {
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.MONEY3) + Common.getString(R.string.ERROR_OUT_OF_BOUND) + "50000");
        return;
      }
      // The quantity is narrowed to short, and the prices go in as array slots 1 to 3.
      this.owner.selectedItem.activate(arrayOfInt[1], arrayOfInt[2], arrayOfInt[3], (short)arrayOfInt[0]);
      World.getBag().collectBagItems(World.itemList);
      if (this.owner.detailLayout.getChildCount() > 0)
      {
        this.owner.detailLayout.removeAllViews();
      }
      if (World.itemList.size() > 0)
      {
        this.owner.buildShopPanel();
      }
      this.owner.fillItemGrid();
    }
  }
}

/*
 * On click, empties the stall's detail area and refills the shared World.itemList from the bag. It
 * rebuilds the shop panel only when that list holds at least one item.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class SellCloseClickListener
  implements View.OnClickListener
{
  private StallView owner;

  SellCloseClickListener(StallView tradeView)
  {
    this.owner = tradeView;
  }

  public final void onClick(View paramView)
  {
    if (owner.detailLayout.getChildCount() > 0)
    {
      owner.detailLayout.removeAllViews();
    }

    World.getBag().collectBagItems(World.itemList);
    if (World.itemList.size() > 0)
    {
      owner.buildShopPanel();
    }
  }
}

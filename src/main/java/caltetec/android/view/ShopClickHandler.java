package caltetec.android.view;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Handles shop view clicks by view id. Ids 5000 to 5005 are fixed controls, and ids from 1000
 * upward select entries of shopView.items.
 */
final class ShopClickHandler implements View.OnClickListener {

	private ShopView shopView;

	ShopClickHandler(ShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView != null) {
			int clickedId = paramView.getId();
			// Nothing at all happens unless handlePopupClick returns true.
			if (World.handleMessageTouch(paramView, null)) {
				if (clickedId == 5000) {
					Common.clearInput();
					this.shopView.sendEvent(2);
				} else if (clickedId == 5001) {
					// Flips loaded, then scrolls the tab bar and swaps the button image to match
					// the new value.
					this.shopView.loaded = !this.shopView.loaded;
					ImageView img = (ImageView) paramView;
					if (this.shopView.loaded) {
						this.shopView.tabBar.scroller.fullScroll(View.FOCUS_RIGHT);
						img.setBackgroundDrawable(this.shopView.leftArrowDrawable);
					} else {
						this.shopView.tabBar.scroller.fullScroll(View.FOCUS_LEFT);
						img.setBackgroundDrawable(this.shopView.rightArrowDrawable);
					}

				} else if (clickedId == 5002) {
					// Every sell asks for confirmation first, in dialog 532.
					{
						this.shopView.sellConfirmed = Boolean.FALSE;
						// Bag entries are keyed by selectedSlot plus 20, so slot 3 reads entry 23.
						// The entry is used without a null check.
						short itemSequenceId = (short)(this.shopView.selectedSlot + 20);
						Item item = World.player.bag.getItem(itemSequenceId);
						short itemCount;
						if (this.shopView.sellConfirmed.booleanValue())	// 全部出售时按库存数量计算
							itemCount = item.count;
						else
							itemCount = 1;

						StringBuilder content = new StringBuilder();
						content.append(Common.getString(R.string.SELL_TOTAL_PRICE));
						// The total is spareIntP times the count in int arithmetic, so 15 times 4
						// shows 60.
						content.append(item.sellPrice * itemCount);
						content.append(Common.getString(R.string.MONEY3));
						content.append("\n");
						content.append(Common.getString(R.string.SELL_CONFIRM_DIALOG_1));
						content.append("\n");
						content.append(item.name).append("x").append((int) itemCount);
						content.append(Common.getString(R.string.SELL_CONFIRM_DIALOG_2));

						MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 532, Common.getString(R.string.PLEASE_CHOICE),
								content.toString(), null, 0);
								
						// The dialog reports to ShopView.currentInstance and is posted to uiHandler2
						// as message 27, not shown directly.
						if (dialog != null) {
							dialog.setCallback(ShopView.currentInstance);
							Message localMessage4 = MainView.uiHandler2.obtainMessage(27, dialog);
							MainView.uiHandler2.sendMessage(localMessage4);
						}

					}
				} else if ((clickedId == 5003) || 
						(clickedId == 5004)) {
					// Every sell asks for confirmation first, in dialog 532.
					{
						// Ids 5003 and 5004 share this path, where the count is the whole stock in
						// spareShortO.
						this.shopView.sellConfirmed = Boolean.TRUE;
						short itemSequenceId = (short)(this.shopView.selectedSlot + 20);
						Item item = World.player.bag.getItem(itemSequenceId);
						short itemCount;
						if (this.shopView.sellConfirmed.booleanValue())	// 全部出售时按库存数量计算
							itemCount = item.count;
						else
							itemCount = 1;

						StringBuilder content = new StringBuilder();
						content.append(Common.getString(R.string.SELL_TOTAL_PRICE));
						content.append(item.sellPrice * itemCount);
						content.append(Common.getString(R.string.MONEY3));
						content.append("\n");
						content.append(Common.getString(R.string.SELL_CONFIRM_DIALOG_1));
						content.append("\n");
						content.append(item.name).append("x").append((int) itemCount);
						content.append(Common.getString(R.string.SELL_CONFIRM_DIALOG_2));

						MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 532, Common.getString(R.string.PLEASE_CHOICE),
								content.toString(), null, 0);
								
						if (dialog != null) {
							dialog.setCallback(ShopView.currentInstance);
							Message localMessage4 = MainView.uiHandler2.obtainMessage(27, dialog);
							MainView.uiHandler2.sendMessage(localMessage4);
						}
					}
				} else if (clickedId == 5005) {
					Common.clearInput();
					ShopView.confirmPurchase(this.shopView);
				} else if ((this.shopView.items != null)
						&& (clickedId >= 1000)
						&& (clickedId < 1000 + this.shopView.items.size())) {
					
					// The index is the id minus 1000 and is bounded by the size check above, so id
					// 1002 picks the third item.
					this.shopView.selectedIndex = (paramView.getId() - 1000);
					Item item = (Item) this.shopView.items
							.get(this.shopView.selectedIndex);
					
					// 用户没有对于此物品的库存时, 提示没有可以出售的物品
					if ((this.shopView.viewType == 42) 
						&& (item.count <= 0))
			            MainView.createMessage(
			            	Common.getString(R.string.TIPS),
			                Common.getString(R.string.ITEM_SELL_OVER));
					else {
						// Only the chosen cell is shown selected.
						for (int i = 0; i < this.shopView.itemViews.length; i++) {
							this.shopView.itemViews[i].setSelected(i == this.shopView.selectedIndex);
						}
						// A new selection resets buyQuantity to 1 before the detail is refreshed.
						this.shopView.buyQuantity = 1;
						this.shopView.showSelectedItemDetail();
					}
				}
			}
		}
	}

}

package game.android.view;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Common;
import caltetec.android.game.GameMain;
import caltetec.android.game.GameWorld;
import caltetec.android.game.Item;
import caltetec.android.game.Texts;

/**
 * Handles shop view clicks by view id. Ids 5000 to 5005 are fixed controls, and ids from 1000
 * upward select entries of shopView.items.
 */
final class ItemActionClickListener implements View.OnClickListener {

	private ShopView shopView;

	ItemActionClickListener(ShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView != null) {
			int clickedId = paramView.getId();
			// Nothing at all happens unless handlePopupClick returns true.
			if (GameWorld.handlePopupClick(paramView, null)) {
				if (clickedId == 5000) {
					Common.hideSoftInput();
					this.shopView.navigate(2);
				} else if (clickedId == 5001) {
					// Flips loaded, then scrolls the tab bar and swaps the button image to match
					// the new value.
					this.shopView.loaded = !this.shopView.loaded;
					ImageView img = (ImageView) paramView;
					if (this.shopView.loaded) {
						this.shopView.tabBar.scrollToTab(66);
						img.setBackgroundDrawable(this.shopView.leftDrawable);
					} else {
						this.shopView.tabBar.scrollToTab(17);
						img.setBackgroundDrawable(this.shopView.rightDrawable);
					}

				} else if (clickedId == 5002) {
					
					// When mode2 is non-zero, selling goes straight to sellItem(false) with no
					// dialog built here.
					if (GameWorld.mode2 != 0) {
						this.shopView.sellItem(false);
					} else {
						
						this.shopView.sellAll = false;
						// Bag entries are keyed by selectedSlot plus 20, so slot 3 reads entry 23.
						// The entry is used without a null check.
						short itemSequenceId = (short)(this.shopView.selectedSlot + 20);
						Item item = GameWorld.player.bagList.getEntry(itemSequenceId);
						short itemCount;
						if (this.shopView.sellAll)	// 全部出售时按库存数量计算
							itemCount = item.spareShortO;
						else
							itemCount = 1;

						StringBuilder content = new StringBuilder();
						content.append(Common.getTextById(R.string.SELL_TOTAL_PRICE));
						// The total is spareIntP times the count in int arithmetic, so 15 times 4
						// shows 60.
						content.append(item.spareIntP * itemCount);
						content.append(Texts.money3);
						content.append("\n");
						content.append(Common.getTextById(R.string.SELL_CONFIRM_DIALOG_1));
						content.append("\n");
						content.append(item.name).append("x").append((int) itemCount);
						content.append(Common.getTextById(R.string.SELL_CONFIRM_DIALOG_2));

						PopupDialog dialog = PopupDialog.createShortDialog(GameMain.appContext, (short) 532, Texts.pleaseChoice,
								content.toString());
								
						// The dialog is tagged with ShopView.instance and posted to dialogHandler
						// as message 27, not shown directly.
						if (dialog != null) {
							dialog.setTag(ShopView.instance);
							Message localMessage4 = GameMain.dialogHandler.obtainMessage(27, dialog);
							GameMain.dialogHandler.sendMessage(localMessage4);
						}

					}
				} else if ((clickedId == 5003) || 
						(clickedId == 5004)) {
					if (GameWorld.mode2 != 0) {
						this.shopView.sellItem(false);
					} else {
						
						// Ids 5003 and 5004 share this path, where the count is the whole stock in
						// spareShortO.
						this.shopView.sellAll = true;
						short itemSequenceId = (short)(this.shopView.selectedSlot + 20);
						Item item = GameWorld.player.bagList.getEntry(itemSequenceId);
						short itemCount;
						if (this.shopView.sellAll)	// 全部出售时按库存数量计算
							itemCount = item.spareShortO;
						else
							itemCount = 1;

						StringBuilder content = new StringBuilder();
						content.append(Common.getTextById(R.string.SELL_TOTAL_PRICE));
						content.append(item.spareIntP * itemCount);
						content.append(Texts.money3);
						content.append("\n");
						content.append(Common.getTextById(R.string.SELL_CONFIRM_DIALOG_1));
						content.append("\n");
						content.append(item.name).append("x").append((int) itemCount);
						content.append(Common.getTextById(R.string.SELL_CONFIRM_DIALOG_2));

						PopupDialog dialog = PopupDialog.createShortDialog(GameMain.appContext, (short) 532, Texts.pleaseChoice,
								content.toString());
								
						if (dialog != null) {
							dialog.setTag(ShopView.instance);
							Message localMessage4 = GameMain.dialogHandler.obtainMessage(27, dialog);
							GameMain.dialogHandler.sendMessage(localMessage4);
						}
					}
				} else if (clickedId == 5005) {
					Common.hideSoftInput();
					ShopView.clearSelection(this.shopView);
				} else if ((this.shopView.items != null)
						&& (clickedId >= 1000)
						&& (clickedId < 1000 + this.shopView.items.size())) {
					
					// The index is the id minus 1000 and is bounded by the size check above, so id
					// 1002 picks the third item.
					this.shopView.selectedIndex = (paramView.getId() - 1000);
					Item item = (Item) this.shopView.items
							.get(this.shopView.selectedIndex);
					
					// 用户没有对于此物品的库存时, 提示没有可以出售的物品
					if ((this.shopView.currentState == 42) 
						&& (item.spareShortO <= 0))
			            GameMain.showItemDialog(
			            	Common.getTextById(R.string.TIPS),
			                Texts.itemSellOver);
					else {
						Common.selectOnly(this.shopView.selectedIndex, this.shopView.itemRows);
						// A new selection resets buyCount to 1 before the detail is refreshed.
						this.shopView.buyCount = 1;
						this.shopView.refreshDetail();
					}
				}
			}
		}
	}

}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

final class ShopActionListener implements View.OnClickListener {

	private EquipBagPanel panel;
	
	ShopActionListener(EquipBagPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view) {
		// Acts only when handlePopupClick returns true for the view. Ids 20001 to 20003 switch the
		// equipment bag to pages 0, 1 and 2 with a click sound. 20009 and 20010 share the number
		// panel, and unknown ids do nothing.
		if (view != null) {
			int id = view.getId();
			if (ServerProtocol.handlePopupClick(view, null)) {
				switch (id) {
				case 20001:
					GameUtils.playSound(1);
					panel.switchBag(panel.bagView, panel.bagData.equipItems, 0);
					break;

				case 20002:
					GameUtils.playSound(1);
					panel.switchBag(panel.bagView, panel.bagData.equipItems, 1);
					break;

				case 20003:
					GameUtils.playSound(1);
					panel.switchBag(panel.bagView, panel.bagData.equipItems, 2);
					break;

				case 20004:
					panel.showPriceShop();
					break;

				case 20005:
					panel.quitPriceShop();
					break;

				case 20006:
					panel.getPriceChampion();
					break;

				case 20007:
					panel.downPriceChampion();
					break;

				case 20008:
					panel.dropItem();
					break;

				case 20009:
				case 20010:
					panel.showShopNumberPanel(view);
					break;

				case 20011:
					panel.resetTab();
					break;

				case 20012:
					panel.selectItem(view);
					break;

				case 20013:
					panel.selectItem(null);
					break;

				default:
					break;
				}
			}
		}
	}
}

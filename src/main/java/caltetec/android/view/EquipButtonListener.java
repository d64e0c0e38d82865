package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class EquipButtonListener implements View.OnClickListener {

	private EquipView panel;
	
	EquipButtonListener(EquipView panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view) {
		// Acts only when handlePopupClick returns true for the view. Ids 20001 to 20003 are the
		// Store 1 to 3 buttons, which move the selected item to storage pages 0, 1 and 2 with a
		// click sound. 20009 and 20010 close detail panels 0 and 1, and unknown ids do nothing.
		if (view != null) {
			int id = view.getId();
			if (World.handleMessageTouch(view, null)) {
				switch (id) {
				case 20001:
					Common.playSound(1);
					panel.placeItemInSlot(panel.selectedItem, panel.heroPlayer.bag, 0);
					break;

				case 20002:
					Common.playSound(1);
					panel.placeItemInSlot(panel.selectedItem, panel.heroPlayer.bag, 1);
					break;

				case 20003:
					Common.playSound(1);
					panel.placeItemInSlot(panel.selectedItem, panel.heroPlayer.bag, 2);
					break;

				case 20004:
					EquipView.showDropConfirm(panel);
					break;

				case 20005:
					EquipView.showGemAttach(panel);
					break;

				case 20006:
					// The bind dialog checks state and map again on confirm.
					if (panel.heroPlayer.state == 3) {
						MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
					} else if (World.isSpecialMap()) {
						MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
					} else {
						Common.playSound(1);
						EquipView.showBindConfirm(panel);
					}
					break;

				case 20007:
					EquipView.equipFromButton(panel);
					break;

				case 20008:
					EquipView.useSelectedItem(panel);
					break;

				case 20009:
				case 20010:
					EquipView.closeDetailPanel(panel, view);
					break;

				case 20011:
					EquipView.sortBag(panel);
					break;

				case 20012:
					EquipView.identifyItem(panel, view);
					break;

				case 20013:
					EquipView.identifyItem(panel, null);
					break;

				case 20014:
					EquipView.unequipToBag(panel);
					break;

				default:
					break;
				}
			}
		}
	}
}

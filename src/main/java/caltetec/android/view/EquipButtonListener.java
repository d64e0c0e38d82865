package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Shared listener of the buttons in the equipment screen's detail panels; the id picks the action.
final class EquipButtonListener implements View.OnClickListener {
	private EquipView owner;

	EquipButtonListener(EquipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		switch (v.getId()) {
		case 20001:
			Common.playSound(1);
			owner.placeItemInSlot(owner.selectedItem, owner.heroPlayer.bag, 0);
			break;
		case 20002:
			Common.playSound(1);
			owner.placeItemInSlot(owner.selectedItem, owner.heroPlayer.bag, 1);
			break;
		case 20003:
			Common.playSound(1);
			owner.placeItemInSlot(owner.selectedItem, owner.heroPlayer.bag, 2);
			break;
		case 20004:
			EquipView.showDropConfirm(owner);
			break;
		case 20005:
			EquipView.showGemAttach(owner);
			break;
		case 20006:
			// The bind dialog checks state and map again on confirm.
			if (owner.heroPlayer.playerState == 3) {
				MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
			} else if (World.isSpecialMap()) {
				MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
			} else {
				Common.playSound(1);
				EquipView.showBindConfirm(owner);
			}
			break;
		case 20007:
			EquipView.equipFromButton(owner);
			break;
		case 20008:
			EquipView.useSelectedItem(owner);
			break;
		case 20009:
		case 20010:
			EquipView.closeDetailPanel(owner, v);
			break;
		case 20011:
			EquipView.sortBag(owner);
			break;
		case 20012:
			EquipView.identifyItem(owner, v);
			break;
		case 20013:
			EquipView.identifyItem(owner, null);
			break;
		case 20014:
			EquipView.unequipToBag(owner);
			break;
		default:
			break;
		}
	}
}

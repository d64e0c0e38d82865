package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

// Bag button of a storage item's panel: takes the item out of the open storage row into the bag.
final class BagClickListener implements View.OnClickListener {
	private EquipView owner;

	BagClickListener(EquipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		boolean isInEvent = owner.heroPlayer.hasStateFlag();
		if (!World.isRunning && !isInEvent) {
			owner.showRemoteStoreLocked();
		} else if (World.player.bag.findFreeBagSlot() < 0) {
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.FULL_BAG));
		} else {
			owner.pendingControl = Control.newType16((byte) 2, PlayerBag.noSlot, (byte) owner.selectedItem.rankLevel,
					owner.selectedItem.count, World.player.modelId);
			Control.spareQueue.addElement(owner.pendingControl);
			World.sendServerRequest(false, (byte) 5);
			MainView.setNextScreen(15);
			owner.removeDragView();
			owner.slotLayouts[owner.sideIndex].removeAllViews();
		}
	}
}

package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

// A gem of the gem list: attaches it, or first offers a fitting protection scroll from the bag.
final class GemItemClickListener implements AdapterView.OnItemClickListener {
	private EquipView owner;

	GemItemClickListener(EquipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = owner.selectedItem;
		Item gem = ((Item[]) owner.gemList.getTag())[position];
		MainView.controlType = (byte) item.rankLevel;
		MainView.controlSubtype = (byte) gem.rankLevel;
		MainView.controlSlot = gem.skill2Id;
		if (!World.handleMessageTouch(view, null)) {
			return;
		}
		int scrollId = 0;
		if (item.kind > 2 && item.kind < 6) {
			scrollId = 53182;
		} else if (item.kind > 5 && item.kind < 10) {
			scrollId = 53183;
		} else if (item.kind > 9 && item.kind < 15) {
			scrollId = 53184;
		}
		short scrollCount = 0;
		String scrollName = "";
		if (scrollId != 0) {
			PlayerBag bag = World.getBag();
			for (int i = 20; i <= 49; i++) {
				Item scroll = bag.getItem((short) i);
				if (scroll != null && scroll.itemId == scrollId) {
					scrollCount = scroll.count;
					scrollName = scroll.name;
				}
			}
		}
		if (scrollCount != 0) {
			EquipView.showCountConfirm(owner, scrollCount, scrollName);
		} else {
			Control control = Control.create(MainView.controlType, MainView.controlSubtype, MainView.controlSlot,
					(short) MainView.controlSlot, World.player.playerId, (byte) 0);
			if (control != null) {
				World.selectedItemId = -1;
				EquipView.gemListActive = true;
				Control.spareQueue.addElement(control);
				World.sendServerRequest(false, (byte) 4);
				MainView.setNextScreen(15);
			}
		}
	}
}

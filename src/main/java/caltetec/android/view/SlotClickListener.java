package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ServerInfo;

// A server cell of the server list, or the side slot 18 of the equipment screen.
final class SlotClickListener implements View.OnClickListener {
	private CharListView charListView;
	private EquipView equipView;

	SlotClickListener(CharListView owner) {
		charListView = owner;
	}

	SlotClickListener(EquipView owner) {
		equipView = owner;
	}

	@Override
	public final void onClick(View v) {
		if (equipView != null) {
			Item item = equipView.heroPlayer.bag.getItem((short) 18);
			if (item != null) {
				MainView.createMessage(Common.getItemName(item), item.describe());
			}
			return;
		}
		CharListView view = charListView;
		Common.playSound(1);
		// Cell ids are 1-based.
		view.selectedSlot = v.getId();
		if (view.servers != null && view.selectedIndex >= 0 && view.selectedIndex < view.servers.length
				&& view.servers[view.selectedIndex] != null && view.selectedSlot - 1 >= 0
				&& view.selectedSlot - 1 < view.servers[view.selectedIndex].length) {
			int slot = view.selectedSlot - 1;
			ServerInfo server = view.servers[view.selectedIndex][slot];
			Common.currentServerId = server.id;
			ServerInfo info = Common.findServerInfo(Common.currentServerId);
			if (info == null) {
				MainView.createMessage(Common.getString(R.string.ERROR),
						Common.getString(R.string.ERROR) + ":" + (int) Common.currentServerId);
				return;
			}
			if (Common.connectMode == 1) {
				MainView.serverUrl2 = info.socketUrl;
			} else {
				MainView.serverUrl = "http://" + info.address;
			}
			Common.saveSettings();
			view.infoText.setBorderText(view.getServerName(view.selectedIndex) + server.getName());
			view.infoText.invalidate();
			if (server.level < 30) {
				view.levelIcon.setImageResource(R.drawable.l_1);
			} else if (server.level < 100) {
				view.levelIcon.setImageResource(R.drawable.l_2);
			} else {
				view.levelIcon.setImageResource(R.drawable.l_3);
			}
			Common.selectChoice(slot, view.slotImages);
		}
	}
}

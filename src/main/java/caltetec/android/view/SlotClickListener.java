package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ServerInfo;

final class SlotClickListener implements View.OnClickListener {

	private CharListView panel;
	private EquipView equipView;

	SlotClickListener(CharListView carouselView) {
		panel = carouselView;
	}

	// The side slot 18 of the equipment screen shows its item.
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
		Common.playSound(1);
		// View ids are 1-based slot numbers, so slot id 3 maps to servers index 2.
		panel.selectedSlot = v.getId();
		// selectedSlot is stored even when this check fails; an out-of-range id or no selected
		// group (-1) changes nothing else.
		if(panel.servers != null && panel.selectedIndex >= 0 && panel.selectedIndex < panel.servers.length && panel.servers[panel.selectedIndex] != null && panel.selectedSlot - 1 >= 0 && panel.selectedSlot - 1 < panel.servers[panel.selectedIndex].length) {
			ServerInfo nameInfo;
			Common.currentServerId = panel.servers[panel.selectedIndex][panel.selectedSlot - 1].id;
			nameInfo = Common.findServerInfo(Common.currentServerId);
			// An unknown server index shows an error and returns before any URL or saved state
			// changes.
			if(nameInfo == null) {
				MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.ERROR) + ":" + (int) Common.currentServerId);
				return;
			}
			// Connect mode 1 takes the entry's socketUrl as serverUrl2; any other mode takes its address
			// as serverUrl.
			if(Common.connectMode == 1) {
				MainView.serverUrl2 = nameInfo.socketUrl;
			} else {
				MainView.serverUrl = nameInfo.address;
			}
			Common.saveSettings();
			int slotNdx = panel.selectedSlot - 1;
			StringBuffer sb = new StringBuffer()
			.append(panel.getServerName(panel.selectedIndex))
			.append(panel.servers[panel.selectedIndex][slotNdx].getName());
			panel.infoText.setBorderText(sb.toString());
			panel.infoText.invalidate();
			byte kind = panel.servers[panel.selectedIndex][slotNdx].level;
			// Icon by level: 0–29 gives l_1, 30–99 gives l_2, 100 and above gives l_3.
			if(kind < 30) {
				panel.levelIcon.setImageResource(R.drawable.l_1);
			} else if(kind < 100) {
				panel.levelIcon.setImageResource(R.drawable.l_2);
			} else {
				panel.levelIcon.setImageResource(R.drawable.l_3);
			}
			Common.selectChoice(slotNdx, panel.slotImages);
		}
	}
}

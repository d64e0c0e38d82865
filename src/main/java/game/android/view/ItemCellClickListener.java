package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.NameInfo;

final class ItemCellClickListener implements View.OnClickListener {

	private CarouselView panel;

	ItemCellClickListener(CarouselView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// View ids are 1-based slot numbers, so slot id 3 maps to slotItems index 2.
		panel.selectedSlot = v.getId();
		// selectedSlot is stored even when this check fails; an out-of-range id or no selected
		// group (-1) changes nothing else.
		if(panel.slotItems != null && panel.selectedGroup >= 0 && panel.selectedGroup < panel.slotItems.length && panel.slotItems[panel.selectedGroup] != null && panel.selectedSlot - 1 >= 0 && panel.selectedSlot - 1 < panel.slotItems[panel.selectedGroup].length) {
			NameInfo nameInfo;
			GameUtils.serverIndex = panel.slotItems[panel.selectedGroup][panel.selectedSlot - 1].id;
			nameInfo = GameUtils.findEntry(GameUtils.serverIndex);
			// An unknown server index shows an error and returns before any URL or saved state
			// changes.
			if(nameInfo == null) {
				GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.ERROR) + ":" + (int) GameUtils.serverIndex);
				return;
			}
			// Protocol 1 takes the entry's tag as socketUrl; any other version takes its hint as
			// serverUrl.
			if(GameUtils.protocolVersion == 1) {
				GameView.socketUrl = nameInfo.tag;
			} else {
				GameView.serverUrl = nameInfo.hint;
			}
			GameUtils.saveGameState();
			GameUtils.saveWappayData();
			int slotNdx = panel.selectedSlot - 1;
			StringBuffer sb = new StringBuffer()
			.append(panel.getTitle(panel.selectedGroup))
			.append(panel.slotItems[panel.selectedGroup][slotNdx].getName());
			panel.infoLabel.setText(sb.toString());
			panel.infoLabel.invalidate();
			byte kind = panel.slotItems[panel.selectedGroup][slotNdx].kind;
			// Icon by kind: 0–29 gives l_1, 30–99 gives l_2, 100 and above gives l_3.
			if(kind < 30) {
				panel.iconView.setImageResource(R.drawable.l_1);
			} else if(kind < 100) {
				panel.iconView.setImageResource(R.drawable.l_2);
			} else {
				panel.iconView.setImageResource(R.drawable.l_3);
			}
			GameUtils.selectOnly(slotNdx, panel.slotViews);
		}
	}
}

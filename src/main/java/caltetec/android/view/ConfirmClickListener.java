/*
 * Handles a confirm click for whichever of two panels built it; each constructor sets only one
 * owner, and a set settings panel takes priority. On the alchemy path a request goes out only when
 * an item is selected, its recipe can be composed and the bag has a free slot; otherwise a tip
 * message explains the refusal.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ComposeInfo;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Apply on the first settings tab, or compose/smith on the alchemy list (197, 198).
final class ConfirmClickListener implements View.OnClickListener {
	private SettingView settingView;
	private AlchemistView alchemistView;

	ConfirmClickListener(SettingView owner) {
		settingView = owner;
	}

	ConfirmClickListener(AlchemistView owner) {
		alchemistView = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (settingView != null) {
			// event 2 closes the screen and sends the settings
			settingView.sendEvent(2);
			return;
		}
		// A selectedId of -1 means nothing is chosen, and the instanceof check also guards the
		// cast below.
		if (alchemistView.selectedId != -1 && alchemistView.item instanceof ComposeInfo) {
			// 198 smiths (type 7), 197 composes (type 6)
			boolean smith = alchemistView.viewType == 198;
			if (!((ComposeInfo) alchemistView.item).canCompose()) {
				MainView.createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.text1) + Common.getString(R.string.MATCH_CONDITION));
			} else if (World.player.bag.findFreeBagSlot() < 0) {
				MainView.createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_START) + "1"
								+ Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_END));
			} else {
				// The command is executed here and then kept in spareQueue, before the server
				// request and the switch to screen 15.
				Control control = Control.newType15(smith ? (byte) 7 : (byte) 6, (byte) 0, World.battleMode,
						(short) World.selectedItemId, alchemistView.selectedId, World.player.modelId);
				control.execute();
				Control.spareQueue.addElement(control);
				World.sendServerRequest(true, (byte) 6);
				MainView.setNextScreen(15);
			}
		}
	}
}

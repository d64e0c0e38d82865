package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

// Shared listener of the HUD buttons; the button id picks the action or the event sent.
final class MainClickListener implements View.OnClickListener {
	private MainLayout owner;

	MainClickListener(MainLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (!World.handleMessageTouch(v, null)) {
			return;
		}
		// The three chat buttons keep the chat bar; every other button closes it first.
		if (id != 16 && id != 15 && id != 14) {
			MainLayout.hideChatPanels();
		}
		switch (id) {
		case 14:
			MainLayout.toggleMoreMenu(owner);
			break;
		case 15:
			MainLayout.showChannelPicker(owner);
			break;
		case 16:
			MainLayout.showChatInput();
			break;
		case 9:
			owner.sendEvent(10);
			break;
		case 7:
			if (!MainLayout.isLevelTooLow()) {
				owner.sendEvent(2);
			}
			break;
		case 8:
			owner.sendEvent(3);
			break;
		case 4:
			owner.sendEvent(19);
			break;
		case 11:
			owner.sendEvent(4);
			break;
		case 5:
			owner.sendEvent(1);
			break;
		case 6:
			owner.sendEvent(9);
			break;
		case 17:
			owner.sendEvent(8);
			break;
		case 21:
			if (World.player.level >= Common.noticeLevel) {
				owner.sendEvent(12);
			}
			break;
		case 20:
			owner.sendEvent(17);
			break;
		case 22:
			MainLayout.openView18(owner);
			break;
		case 23:
			MainLayout.openControlView(owner, v);
			break;
		case 12:
			owner.sendEvent(6);
			break;
		case 24:
			owner.sendEvent(21);
			break;
		case 25:
			// The mail button works once per load; otherwise it just stops taking taps.
			if (World.isLoading) {
				owner.sendEvent(13);
				v.setVisibility(View.INVISIBLE);
			} else {
				v.setClickable(false);
			}
			break;
		case 26:
			owner.sendEvent(22);
			break;
		case 55555:
			owner.sendEvent(5);
			break;
		case 2:
			owner.sendEvent(15);
			break;
		case 3:
			owner.sendEvent(14);
			break;
		case 10:
			MainLayout.toggleMenu(owner);
			break;
		case 18:
			owner.sendEvent(13);
			break;
		case 19:
			owner.sendEvent(16);
			break;
		case 27:
			MainLayout.toggleMissionPanel(owner);
			break;
		default:
			// Mission titles carry ids from 28 up, one per row of the mission panel.
			if (id >= 28) {
				MainLayout.gotoMission(id - 28);
			}
			break;
		}
	}
}

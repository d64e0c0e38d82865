package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.AndroidText;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.World;

// Mission list rows (1000+), delete buttons (2000+) and mission dialog buttons (100-103).
final class MissionClickListener implements View.OnClickListener {
	private MissionView owner;

	MissionClickListener(MissionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		int id = v.getId();
		if (id == 100) {
			if (!Mission.findById(MainView.missionId).hasArea) {
				owner.sendEvent(4);
			} else {
				showJumpConfirm();
			}
		} else if (id == 103) {
			owner.sendEvent(7);
		} else if (id == 101) {
			owner.sendEvent(2);
		} else if (id == 102) {
			if (!Mission.findById(MainView.missionId).hasArea) {
				owner.sendEvent(5);
			} else {
				// Step 5 makes the jump go to the mission's area.
				MainView.missionStep = 5;
				showJumpConfirm();
			}
		} else if (MissionView.missionNames != null && id >= 1000 && id < MissionView.missionNames.size() + 1000) {
			MissionView.showMissionInfo(owner, v);
		} else if (MissionView.missionNames != null && id >= 2000 && id < MissionView.missionNames.size() + 2000) {
			MissionView.confirmDeleteMission(owner, v);
		}
	}

	// A mission with an area is reached with the transfer item; dialog 261 asks first.
	private static void showJumpConfirm() {
		String message = AndroidText.transferConfirmPrefix + World.player.bag.countItemsById(46578)
				+ AndroidText.transferConfirmSuffix;
		MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 261,
				AndroidText.transferConfirmTitle, message, null, 0);
		if (dialog != null) {
			dialog.setCallback(MainActivity.mainView);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}
}

package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.AndroidText;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.World;

final class MissionClickListener implements View.OnClickListener {

	private MissionView missionListView;

	MissionClickListener(MissionView missionListView) {
		this.missionListView = missionListView;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			int viewId = v.getId();
			// Nothing happens unless handlePopupClick returns true.
			if (World.handleMessageTouch(v, null)) {
				if (viewId == 100) {
					Mission gt = Mission.find(MainView.missionId);
					// With the guard target enabled, ids 100 and 102 post a confirmation dialog
					// instead of starting actions 4 or 5.
					if (!gt.hasArea) {
						this.missionListView.sendEvent(4);
					} else {
						String message = AndroidText.transferConfirmPrefix
								+ World.player.bag
										.countItemsById(46578) + AndroidText.transferConfirmSuffix;
						MessageView dialog = MessageView.createItemDialog(
								MainView.context, (short) 261,
								AndroidText.transferConfirmTitle, message, null, 0);
						MainView.missionStep = 4;
						if (dialog != null) {
							dialog.setCallback(MainActivity.mainView);
							// The dialog is posted as message 27, so it is shown on the handler's
							// thread.
							Message msg3 = MainView.uiHandler2
									.obtainMessage(27, dialog);
							MainView.uiHandler2.sendMessage(msg3);
						}
					}
				} else if (viewId == 103) {
					this.missionListView.sendEvent(7);
				} else if (viewId == 101) {
					this.missionListView.sendEvent(2);
				} else if (viewId == 102) {
					Mission gt = Mission.find(MainView.missionId);
					if (!gt.hasArea) {
						this.missionListView.sendEvent(5);
					} else {
						String message = AndroidText.transferConfirmPrefix
								+ World.player.bag
										.countItemsById(46578) + AndroidText.transferConfirmSuffix;
						MessageView dialog = MessageView.createItemDialog(
								MainView.context, (short) 261,
								AndroidText.transferConfirmTitle, message, null, 0);
						// Set for id 102 before the null check, even if no dialog is created.
						MainView.missionStep = 5;
						if (dialog != null) {
							dialog.setCallback(MainActivity.mainView);
							Message msg3 = MainView.uiHandler2
									.obtainMessage(27, dialog);
							MainView.uiHandler2.sendMessage(msg3);
						}
					}
				} else if (MissionView.missionNames != null
						&& viewId >= 1000
						&& viewId < MissionView.missionNames.size() + 1000) {
					MissionView.showMissionInfo(this.missionListView, v);
				} else if (MissionView.missionNames != null
						&& viewId >= 2000
						&& viewId < MissionView.missionNames.size() + 2000) {
					MissionView.confirmDeleteMission(this.missionListView, v);
				}
			}
		}
	}
}

package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Troop;
import caltetec.android.game.UiText;

final class MenuClickListener implements View.OnClickListener {

	private MissionListView missionListView;

	MenuClickListener(MissionListView missionListView) {
		this.missionListView = missionListView;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			int viewId = v.getId();
			// Nothing happens unless handlePopupClick returns true.
			if (ServerProtocol.handlePopupClick(v, null)) {
				if (viewId == 100) {
					Troop gt = Troop.findBySlot(GameView.guardTarget);
					// With the guard target enabled, ids 100 and 102 post a confirmation dialog
					// instead of starting actions 4 or 5.
					if (!gt.enabled) {
						this.missionListView.startAction(4);
					} else {
						String message = UiText.teleportTips
								+ ServerProtocol.player.textTable
										.getText(46578) + UiText.buyConfirm2;
						PopupDialog dialog = PopupDialog.createShortDialog(
								GameView.appContext, (short) 261,
								UiText.pleaseChoice, message);
						if (dialog != null) {
							dialog.setTag(MainActivity.instance);
							// The dialog is posted as message 27, so it is shown on the handler's
							// thread.
							Message msg3 = GameView.dialogHandler
									.obtainMessage(27, dialog);
							GameView.dialogHandler.sendMessage(msg3);
						}
					}
				} else if (viewId == 103) {
					this.missionListView.startAction(7);
				} else if (viewId == 101) {
					this.missionListView.startAction(2);
				} else if (viewId == 102) {
					Troop gt = Troop.findBySlot(GameView.guardTarget);
					if (!gt.enabled) {
						this.missionListView.startAction(5);
					} else {
						String message = UiText.teleportTips
								+ ServerProtocol.player.textTable
										.getText(46578) + UiText.buyConfirm2;
						PopupDialog dialog = PopupDialog.createShortDialog(
								GameView.appContext, (short) 261,
								UiText.pleaseChoice, message);
						// Set for id 102 before the null check, even if no dialog is created.
						GameView.selectedTime = 5;
						if (dialog != null) {
							dialog.setTag(MainActivity.instance);
							Message msg3 = GameView.dialogHandler
									.obtainMessage(27, dialog);
							GameView.dialogHandler.sendMessage(msg3);
						}
					}
				} else if (MissionListView.missionNames != null
						&& viewId >= 1000
						&& viewId < MissionListView.missionNames.size() + 1000) {
					MissionListView.onMissionTap(this.missionListView, v);
				} else if (MissionListView.missionNames != null
						&& viewId >= 2000
						&& viewId < MissionListView.missionNames.size() + 2000) {
					MissionListView.onMissionIconTap(this.missionListView, v);
				}
			}
		}
	}
}

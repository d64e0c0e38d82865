package caltetec.android.view;

import android.view.View;
import android.widget.Button;

import caltetec.android.main.Item;

final class EventClickListener implements android.view.View.OnClickListener {

	EventClickListener(EventMissionView missiondialog) {
		owner = missiondialog;
	}

	public final void onClick(View view) {
		if (view == null) {
			return;
		}
		// An ItemInfo2 tag takes priority over the view id.
		Object obj = view.getTag();
		if (obj != null && (obj instanceof Item)) {
			EventMissionView.showItemInfo(owner, view, (Item) obj);
		} else {
			switch (view.getId()) {
			case 10:
				owner.dismiss();
				return;

			case 18:
				// Case 18 runs its call and then falls into default's return.
				EventMissionView.refresh();
			default:
				return;

			case 15:
				EventMissionView.showTransferConfirm(owner, view);
				return;

			case 13:
			case 14:
			case 16:
				// Ids 13, 14 and 16 must be Buttons; their text is passed on before the dialog
				// closes.
				String name = ((Button) view).getText().toString();
				EventMissionView.switchEvent(name);
				owner.dismiss();
				return;

			case 11:
				EventMissionView.searchPath(owner);
				return;

			case 12:
				EventMissionView.transferToMission(owner);
				return;
			}
		}
	}

	private EventMissionView owner;
}

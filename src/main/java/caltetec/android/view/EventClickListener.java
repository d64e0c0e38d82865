package caltetec.android.view;

import android.view.View;
import android.widget.Button;

import caltetec.android.main.Item;

// Event dialog: award icons carry their Item as tag, buttons their id.
final class EventClickListener implements View.OnClickListener {
	private EventMissionView owner;

	EventClickListener(EventMissionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null) {
			return;
		}
		Object tag = v.getTag();
		if (tag != null && tag instanceof Item) {
			EventMissionView.showItemInfo(owner, v, (Item) tag);
			return;
		}
		switch (v.getId()) {
		case 10:
			owner.dismiss();
			break;
		case 18:
			EventMissionView.refresh();
			break;
		case 15:
			EventMissionView.showTransferConfirm(owner, v);
			break;
		case 13:
		case 14:
		case 16:
			// The chosen answer moves the event tree on by the button's text.
			EventMissionView.switchEvent(((Button) v).getText().toString());
			owner.dismiss();
			break;
		case 11:
			EventMissionView.searchPath(owner);
			break;
		case 12:
			EventMissionView.transferToMission(owner);
			break;
		default:
			break;
		}
	}
}

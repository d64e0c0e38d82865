package game.android.view;

import android.view.View;
import android.widget.Button;

import caltetec.android.game.ItemInfo2;

final class ToolbarClickListener2 implements android.view.View.OnClickListener {

	ToolbarClickListener2(MissionDialog missiondialog) {
		owner = missiondialog;
	}

	public final void onClick(View view) {
		if (view == null) {
			return;
		}
		// An ItemInfo2 tag takes priority over the view id.
		Object obj = view.getTag();
		if (obj != null && (obj instanceof ItemInfo2)) {
			MissionDialog.access$1900(owner, view, (ItemInfo2) obj);
		} else {
			switch (view.getId()) {
			case 10:
				owner.dismiss();
				return;

			case 18:
				// Case 18 runs its call and then falls into default's return.
				MissionDialog.access$2300();
			default:
				return;

			case 15:
				MissionDialog.access$1800(owner, view);
				return;

			case 13:
			case 14:
			case 16:
				// Ids 13, 14 and 16 must be Buttons; their text is passed on before the dialog
				// closes.
				String name = ((Button) view).getText().toString();
				MissionDialog.access$2000(owner, name);
				owner.dismiss();
				return;

			case 11:
				MissionDialog.access$2100(owner);
				return;

			case 12:
				MissionDialog.access$2200(owner);
				return;
			}
		}
	}

	private MissionDialog owner;
}

package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Shared listener of the attribute page's labels and buttons; the view id picks the action.
final class InfoBaseClickListener implements View.OnClickListener {
	private InfoBase owner;

	InfoBaseClickListener(InfoBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		int id = v.getId();
		if (id == 2102) {
			MainView.createMessage(Common.getString(R.string.TIPS), owner.getSkillTimeText(1));
		} else if (id == 2103) {
			MainView.createMessage(Common.getString(R.string.TIPS), owner.getSkillTimeText(2));
		} else if (id == 2104) {
			InfoBase.showAllotConfirm(owner);
		} else if (id == 2105) {
			InfoBase.showPetRenameDialog();
		} else if (id == 2106) {
			InfoBase.showResetItemDialog();
		} else if (id == 2107) {
			InfoBase.autoAssignPoints(owner);
		} else if (id >= 1000 && id < 1006) {
			InfoBase.showAttributeHint(owner, v, id);
		} else if (id >= 1100 && id < 1106) {
			InfoBase.onDecreaseClick(owner, v);
		} else if (id >= 1200 && id < 1206) {
			InfoBase.onIncreaseClick(owner, v);
		}
	}
}

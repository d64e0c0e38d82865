package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Mail list buttons: back (10), next page (11), receive all (13, 14), delete all (15, 16).
final class ButtonClickListener implements View.OnClickListener {
	private MailListView owner;

	ButtonClickListener(MailListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (World.handleMessageTouch(v, null)) {
			if (id == 10) {
				owner.sendEvent(2);
			} else if (id == 11) {
				owner.sendEvent(12);
			} else if (id == 13 || id == 14) {
				owner.sendEvent(14);
			} else if (id == 15 || id == 16) {
				owner.sendEvent(15);
			}
		}
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// A mail row: opens the mail (event 11) and marks it read.
final class MailRowClickListener implements View.OnClickListener {
	private MailListView owner;
	private int position;

	MailRowClickListener(MailListView.MailListAdapter adapter, int position) {
		this.owner = adapter.listView;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (!World.handleMessageTouch(v, null)) {
			return;
		}
		owner.selectedMail = (Mail) owner.mailList.get(position);
		owner.sendEvent(11);
		if (owner.selectedMail.state == 0) {
			MainView.appendLog("xread_mail " + owner.selectedMail.id);
			owner.selectedMail.state = 1;
		}
		owner.setMailList(owner.mailList);
	}
}

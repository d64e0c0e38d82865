package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.Mail;

// Delete button of a mail row: deletes that mail (action 16; reply 22 then takes it off the list).
final class MailDeleteListener implements View.OnClickListener {
	private MailListView owner;
	private int position;

	MailDeleteListener(MailListView.MailListAdapter adapter, int position) {
		this.owner = adapter.listView;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.selectedMail = (Mail) owner.mailList.get(position);
		owner.sendEvent(16);
	}
}

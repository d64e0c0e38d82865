package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class MailRowClickListener
  implements View.OnClickListener
{
  MailRowClickListener(MailListView.MailListAdapter adapter, int position)
  {
    this.owner = adapter.listView;
    this.position = position;
  }

  public final void onClick(View view) {
    // Nothing happens unless handlePopupClick accepts the view.
    if (!World.handleMessageTouch(view, null)) return;
    this.owner.selectedMail = ((Mail)this.owner.mailList.get(position));
    this.owner.sendEvent(11);
    // The read request goes out only while readFlag is 0, and setting it to 1 afterwards stops
    // repeats on later taps.
    if (this.owner.selectedMail.state == 0) {
      MainView.appendLog("xread_mail " + this.owner.selectedMail.id);
    }
    this.owner.selectedMail.state = 1;
    this.owner.setMailList(this.owner.mailList);
  }

  private MailListView owner;
  private int position;
}

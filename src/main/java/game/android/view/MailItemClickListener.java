package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.GameView;
import caltetec.android.game.MailInfo;
import caltetec.android.game.ServerProtocol;

final class MailItemClickListener
  implements AdapterView.OnItemClickListener
{
  MailItemClickListener(MailListPanel owner)
  {
    this.owner = owner;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
    // Nothing happens unless handlePopupClick accepts the view.
    if (!ServerProtocol.handlePopupClick(view, null)) return;
    this.owner.selectedMail = ((MailInfo)this.owner.mailList.get(position));
    this.owner.handleEvent(11);
    // The read request goes out only while readFlag is 0, and setting it to 1 afterwards stops
    // repeats on later taps.
    if (this.owner.selectedMail.readFlag == 0) {
      GameView.appendMessage("xread_mail " + this.owner.selectedMail.id);
    }
    this.owner.selectedMail.readFlag = 1;
    this.owner.refreshList(this.owner.mailList);
  }

  private MailListPanel owner;
}

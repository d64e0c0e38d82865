/*
 * Click handler for one mail row: when ServerProtocol.handlePopupClick accepts the click, it
 * stores that row's mail as the selected mail and runs screen action 13.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.MailInfo;
import caltetec.android.game.ServerProtocol;

final class ItemSelectListener2 implements View.OnClickListener {

    private int index;
    private MailListAdapter owner;

    ItemSelectListener2(MailListAdapter adapter, int p) {
        owner = adapter;
        index = p;
    }

    @Override
    public final void onClick(View v) {

        if (ServerProtocol.handlePopupClick(v, null)) {
            // index is fixed at construction and must still be valid in mailList when the click
            // happens.
            owner.screen.selectedMail = (MailInfo) owner.screen.mailList.get(index);
            owner.screen.performAction(13);
        }
    }
}

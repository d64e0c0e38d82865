/*
 * Responds to a tap on an item row by storing the item in the owner's sellItem and posting a
 * dialog about it to MainView.uiHandler2 under code 12. ExchangeView.instance receives the
 * dialog's callback.
 */
package caltetec.android.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import caltetec.android.main.MainView;
import caltetec.android.main.Item;
import caltetec.android.main.AndroidText;

final class ItemOpenClickListener implements AdapterView.OnItemClickListener {
    private ExchangeView owner;

    ItemOpenClickListener(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions at or past items.size() are ignored and leave sellItem unchanged.
        if (position < owner.items.size()) {
            owner.sellItem = (Item) owner.items.get(position);
            MessageView dialog = MessageView.createDialog(owner.context, (short) 6, AndroidText.itemExchange,
                    owner.sellItem.describe(), AndroidText.revocationExchange, true, true);
            // A null result from createDialog skips posting entirely.
            if (dialog != null) {
                dialog.setCallback(ExchangeView.instance);
                Message msg = MainView.uiHandler2.obtainMessage(12, dialog);
                MainView.uiHandler2.sendMessage(msg);
            }
        }
    }

}

/*
 * Handles a click in an item menu: with a pending order set, it posts that order to the main
 * message handler, then queues an item-exchange dialog describing the sell item on the second UI
 * handler.
 */
package caltetec.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.AndroidText;

final class ShareClickListener implements View.OnClickListener {

    /**
     * Reached through owner.owner for the shared pendingOrder, sellItem and context.
     */
    private ItemMenuClickListener owner;

    ShareClickListener(ItemMenuClickListener p) {
        owner = p;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens without a pending order. The order is posted first as message 38. The
        // exchange dialog follows as message 12, tagged with MarketView.instance.
        if (owner.owner.pendingOrder != null) {
            Common.playSound(1);
            Message msg = MainView.messageHandler.obtainMessage(38, owner.owner.pendingOrder);
            MainView.messageHandler.sendMessage(msg);
            MessageView dialog = MessageView.createDialog(owner.owner.context, (short) 8, AndroidText.itemExchange, ExchangeView.buildDetailText(owner.owner.sellItem), AndroidText.ok, true, true);

            // createDialog may return null; then no dialog is queued, though the order was already
            // posted.
            if (null != dialog) {
                dialog.setCallback(ExchangeView.instance);
                Message msg2 = MainView.uiHandler2.obtainMessage(12, dialog);
                MainView.uiHandler2.sendMessage(msg2);
            }
        }
    }
}

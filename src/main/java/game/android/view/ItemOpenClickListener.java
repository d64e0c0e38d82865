package game.android.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.UiText;

final class ItemOpenClickListener implements AdapterView.OnItemClickListener {
    private MarketView owner;

    ItemOpenClickListener(MarketView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows past the end of the item list are ignored, so this check must come before get.
        if (position < owner.items.size()) {
            owner.sellItem = (ItemInfo2) owner.items.get(position);
            PopupDialog dialog = PopupDialog.createChoiceDialog(owner.context, (short) 6, UiText.itemExchange,
                    owner.sellItem.describe(), UiText.revocationExchange, true, true);
            // The dialog is posted as message 12 only if it was created, tagged with the market
            // instance.
            if (dialog != null) {
                dialog.setTag(MarketView.instance);
                Message msg = GameView.dialogHandler.obtainMessage(12, dialog);
                GameView.dialogHandler.sendMessage(msg);
            }
        }
    }

}

package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class ShareClickListener implements View.OnClickListener {

    private ItemMenuClickListener owner;

    ShareClickListener(ItemMenuClickListener p) {
        owner = p;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens without a pending order. The order is posted first as message 38. The
        // exchange dialog follows as message 12, tagged with MarketView.instance.
        if (owner.owner.pendingOrder != null) {
            GameUtils.playSound(1);
            Message msg = GameView.dialogHandler2.obtainMessage(38, owner.owner.pendingOrder);
            GameView.dialogHandler2.sendMessage(msg);
            PopupDialog dialog = PopupDialog.createChoiceDialog(owner.owner.context, (short) 8, UiText.itemExchange, MarketView.buildDetailText(owner.owner.sellItem), UiText.ok, true, true);

            if (null != dialog) {
                dialog.setTag(MarketView.instance);
                Message msg2 = GameView.dialogHandler.obtainMessage(12, dialog);
                GameView.dialogHandler.sendMessage(msg2);
            }
        }
    }
}

package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class BuyGoldDialogClickListener implements View.OnClickListener {
    private ShopView owner;

    BuyGoldDialogClickListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        int balance = ServerProtocol.player.money2;
        // A zero or negative money2 balance shows a notice instead of the amount dialog.
        if (balance <= 0) {
            GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.YOU_NOT_HAS) + GameUtils.getText(R.string.MONEY2));
        } else {
            // The range hint runs from 1 to the balance, e.g. "1-50" when money2 is 50.
            PopupDialog dialog = PopupDialog.createOptionDialog(owner.context, (short) 247, UiText.buyMoney2Title, UiText.buyMoney2Hint, "1-" + balance);
            if (dialog != null) {
                // The dialog carries the shop view as its tag and is shown via dialogHandler
                // message 12.
                dialog.setTag(owner);
                Message msg = GameView.dialogHandler.obtainMessage(12, dialog);
                GameView.dialogHandler.sendMessage(msg);
            }
        }
    }
}

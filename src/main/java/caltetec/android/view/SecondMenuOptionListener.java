package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class SecondMenuOptionListener implements View.OnClickListener {
    private ShopView owner;

    SecondMenuOptionListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        int balance = World.player.strengthPoints;
        // A zero or negative money1 balance shows a notice instead of the amount dialog.
        if (balance <= 0) {
            MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_NOT_HAS) + Common.getString(R.string.MONEY1));
        } else {
            // The range hint runs from 1 to the balance, e.g. "1-50" when money1 is 50.
            MessageView dialog = MessageView.createNumberInputDialog(owner.context, (short) 246, AndroidText.secondMenuOption, Common.getString(R.string.TRANSE_MONEY1_TO_MONEY3_WAY), "", "1-" + balance);
            if (dialog != null) {
                // The dialog reports to the shop view and is shown via uiHandler2
                // message 12.
                dialog.setCallback(owner);
                Message msg = MainView.uiHandler2.obtainMessage(12, dialog);
                MainView.uiHandler2.sendMessage(msg);
            }
        }
    }
}

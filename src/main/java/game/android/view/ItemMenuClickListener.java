package game.android.view;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.UiText;

final class ItemMenuClickListener implements AdapterView.OnItemClickListener {
    final MarketView owner;

    ItemMenuClickListener(MarketView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows past the end of the item list are ignored, so this check must come before get.
        if (position < owner.items.size()) {
            owner.sellItem = (ItemInfo2) owner.items.get(position);

            Vector views = new Vector();
            // Only type 27 gets the extra detail button, added first so it comes before buy in
            // views.
            boolean isEgg = (owner.sellItem.itemType == 27);
            if (isEgg) {
                TextView exit = new TextView(owner.context);
                exit.setText(UiText.settingDetail);
                exit.setTextSize(16);
                exit.setTextColor(Color.BLACK);
                exit.setGravity(Gravity.CENTER);

                // The pressed state is added before the plain enabled state because
                // StateListDrawable uses the first matching state set.
                StateListDrawable frame = new StateListDrawable();
                frame.addState(MarketView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(
                        R.drawable.nine_button_2_2));
                frame.addState(MarketView.ENABLED_STATE_SET, owner.getResources().getDrawable(
                        R.drawable.nine_button_2_1));
                exit.setBackgroundDrawable(frame);
                exit.setOnClickListener(new ExitClickListener(this));

                views.add(exit);
            }

            TextView buy = new TextView(owner.context);
            buy.setText(UiText.buy);
            buy.setTextSize(16);
            buy.setTextColor(Color.BLACK);
            buy.setGravity(Gravity.CENTER);
            // The buy button gets its own drawable with the same pressed-first order.
            StateListDrawable frame = new StateListDrawable();
            frame.addState(MarketView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(
                    R.drawable.nine_button_2_2));
            frame.addState(MarketView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.nine_button_2_1));
            buy.setBackgroundDrawable(frame);
            buy.setOnClickListener(new ShareClickListener(this));
            views.add(buy);

            // The price is worked out from spareShortD and grade when the row is clicked and
            // passed to the dialog with the item.
            int price = GameUtils.randomInRange(owner.sellItem.spareShortD, owner.sellItem.grade);
            owner.pendingOrder = ConfirmDialog.createConfirmDialog(owner.context, UiText.buy, owner.sellItem
                    .describe(), price, owner.sellItem, views);
            // The order dialog is kept on the owner and posted as message 38 only when it was
            // created.
            if (owner.pendingOrder != null) {
                owner.pendingOrder.setTag(MarketView.instance);
                Message msg = GameView.dialogHandler.obtainMessage(38, owner.pendingOrder);
                GameView.dialogHandler.sendMessage(msg);
            }
        }
    }

}

/*
 * Responds to a tap on an item row by building a buy dialog for that item and posting it to
 * MainView.uiHandler2. The tapped item is stored in the owner's sellItem and the dialog in
 * pendingOrder, so later button clicks and the ExchangeView.instance callback can read them. An
 * item of kind 27 gets an extra button ahead of the buy button, and both buttons use the same
 * two-state background.
 */
package caltetec.android.view;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Item;
import caltetec.android.main.AndroidText;

final class ItemMenuClickListener implements AdapterView.OnItemClickListener {
    final ExchangeView owner;

    ItemMenuClickListener(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past items.size() are ignored and leave sellItem and pendingOrder
        // unchanged.
        if (position < owner.items.size()) {
            owner.sellItem = (Item) owner.items.get(position);

            Vector views = new Vector();
            boolean isEgg = (owner.sellItem.kind == 27);
            if (isEgg) {
                TextView exit = new TextView(owner.context);
                exit.setText(AndroidText.settingDetail);
                exit.setTextSize(16);
                exit.setTextColor(Color.BLACK);
                exit.setGravity(Gravity.CENTER);

                // The pressed-and-enabled entry is added first because StateListDrawable uses the
                // first entry that matches; in the other order a pressed button would match the
                // enabled entry and never change its look.
                StateListDrawable frame = new StateListDrawable();
                frame.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, owner.getResources().getDrawable(
                        R.drawable.nine_button_2_2));
                frame.addState(new int[] { android.R.attr.state_enabled }, owner.getResources().getDrawable(
                        R.drawable.nine_button_2_1));
                exit.setBackgroundDrawable(frame);
                exit.setOnClickListener(new ExitClickListener(this));

                views.add(exit);
            }

            TextView buy = new TextView(owner.context);
            buy.setText(AndroidText.buy);
            buy.setTextSize(16);
            buy.setTextColor(Color.BLACK);
            buy.setGravity(Gravity.CENTER);
            StateListDrawable frame = new StateListDrawable();
            frame.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, owner.getResources().getDrawable(
                    R.drawable.nine_button_2_2));
            frame.addState(new int[] { android.R.attr.state_enabled }, owner.getResources().getDrawable(R.drawable.nine_button_2_1));
            buy.setBackgroundDrawable(frame);
            buy.setOnClickListener(new ShareClickListener(this));
            views.add(buy);

            // Common.getIconResource turns the item's sortOrder and grade into the value passed as
            // the dialog's fourth argument.
            int price = Common.getIconResource(owner.sellItem.sortOrder, owner.sellItem.grade);
            owner.pendingOrder = MessageTableMix.createWithVector(owner.context, AndroidText.buy, owner.sellItem
                    .describe(), price, owner.sellItem, views);
            // If createWithVector returns null, nothing is posted and pendingOrder is left null.
            if (owner.pendingOrder != null) {
                owner.pendingOrder.setCallback(ExchangeView.instance);
                // The dialog travels as the message's obj under code 38, so the handler receives
                // it instead of the dialog being shown here.
                Message msg = MainView.uiHandler2.obtainMessage(38, owner.pendingOrder);
                MainView.uiHandler2.sendMessage(msg);
            }
        }
    }

}

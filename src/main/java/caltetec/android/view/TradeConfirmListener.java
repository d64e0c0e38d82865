/*
 * Confirms an exchange trade for the owner's selectedItem and does nothing when there is none. It
 * recomputes itemCosts for tab 3 or 2 and checks the amount and prices against limits. A failed
 * check shows an error message. Otherwise it builds a cost summary and posts a MessageView dialog
 * to uiHandler2 with ExchangeView.instance as callback.
 */
package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.AndroidText;

final class TradeConfirmListener implements View.OnClickListener
{
    private ExchangeView owner;

    TradeConfirmListener ( ExchangeView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        Common.playSound ( 1 );
        Common.clearInput();

        if (this.owner.selectedItem != null)
        {
            // Tab 3 caps computeAmounts at 999 and tab 2 at 99; any other tab reuses the itemCosts
            // already stored on the owner.
            if (this.owner.tabIndex == 3)
            {
                int maxMarketAmount = 999;
                this.owner.itemCosts = this.owner.computeAmounts ( maxMarketAmount );
            }
            else if (this.owner.tabIndex == 2)
                this.owner.itemCosts = this.owner.computeAmounts ( 99 );

            // Index 0 is read as the amount, and indexes 1 and 2 as the cr and br values that the
            // limits test and the totals scale.
            int amount = this.owner.itemCosts [ 0 ];
            int cr = this.owner.itemCosts [ 1 ];
            int br = this.owner.itemCosts [ 2 ];

            // Only the first failed check is reported: the count check (tab 2 only), then cr, then
            // br. For example, cr 600000 with br 2000000 reports just the cr limit.
            if (this.owner.tabIndex == 2 && amount > this.owner.selectedItem.count)
                MainView.createMessage( Common.getString( R.string.ERROR ), Common.getString( R.string.ITEM_OUT_COUNT ) + (int) this.owner.selectedItem.count );
            else if (cr > 500000)
                MainView.createMessage( Common.getString( R.string.ERROR ), Common.getString( R.string.MONEY1 ) + Common.getString( R.string.ERROR_OUT_OF_BOUND ) + 500000 );
            else if (br > 1000000)
                MainView.createMessage( Common.getString( R.string.ERROR ), Common.getString( R.string.MONEY3 ) + Common.getString( R.string.ERROR_OUT_OF_BOUND ) + 1000000 );
            else
            {
                int gold = 0;
                // The fee is computed from the amount-scaled cr and br with gold 0. units[0] fills
                // formatCost's second amount, and units[1] is added to br in the totals.
                int[] units = Common.computeUpgradeCosts( cr * amount, gold, br * amount );
                String desc = "";
                int type = 4;
                if (this.owner.tabIndex == 3)
                {
                    String picr = Common.formatCost( cr, 0, br, "", " ", true );
                    String buycr = Common.formatCost( cr * amount, 0, br * amount, "", " ", true );
                    String spicr = Common.formatCost( 0, units [ 0 ], units [ 1 ], "", " ", true );
                    String totalcr = Common.formatCost( cr * amount, units [ 0 ], br * amount + units [ 1 ], "", " ", true );
                    desc = Common.formatString ( R.string.BUY_ORDER_INFO, amount + "", picr, buycr, spicr, totalcr );
                    type = 4;
                }
                else if (this.owner.tabIndex == 2)
                {
                    // Tab 2 formats cr and br without multiplying them by amount, and
                    // SELL_ORDER_INFO receives totalcr twice.
                    String picr = Common.formatCost( cr, 0, br, "", " ", true );
                    String ticr = Common.formatCost( 0, units [ 0 ], units [ 1 ], "", " ", true );
                    String totalcr = Common.formatCost( cr, units [ 0 ], br + units [ 1 ], "", " ", true );
                    desc = Common.formatString ( R.string.SELL_ORDER_INFO, totalcr, ticr, totalcr, picr );
                    type = 5;
                }
                String title = AndroidText.acquisition + AndroidText.itemExchange; 
                if (this.owner.tabIndex == 2)
                    title = AndroidText.consignment + AndroidText.itemExchange;

                MessageView dialog = MessageView.createDialog( owner.context, (short) type, title, desc, AndroidText.ok, true, true );
                if (dialog != null)
                {
                    dialog.setCallback(ExchangeView.instance);
                    // The dialog is handed to uiHandler2 as message 12 instead of being used
                    // directly here.
                    Message msg = MainView.uiHandler2.obtainMessage( 12, dialog );
                    MainView.uiHandler2.sendMessage( msg );
                }
            }
        }

    }
}

/*
 * Handles the trade control of a StallView. With no selected item the click does nothing, and an
 * auto-bound item gets a tip message. Any other selected item makes the owning StallView build its
 * sell panel.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/** 交易按钮点击：绑定物品给出提示，否则打开交易面板 */
final class DetailShopClickListener implements View.OnClickListener
{
    private StallView owner;
    DetailShopClickListener(StallView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        // A null selection means there is nothing to trade, so the click is ignored without any
        // message.
        if (owner.selectedItem != null)
        {
            boolean flag = false;
            // Auto-bound items only show a tip and never reach buildSellPanel.
            if (owner.selectedItem.isAutoBind())
            {
                flag = true;
            }
            if (flag)
            {
                MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TRADE_BINDED_ITEM));
                return;
            }
            owner.buildSellPanel();
        }
    }
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

/** 交易按钮点击：绑定物品给出提示，否则打开交易面板 */
final class TradeClickListener implements View.OnClickListener
{
    private TradeView owner;
    TradeClickListener(TradeView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        // Nothing happens while no item is selected.
        if (owner.selectedItem != null)
        {
            boolean flag = false;
            // The 0x2 bit of extraValue marks a bound item. Such items only show a tip and never
            // reach showTradePanel.
            if ((owner.selectedItem.extraValue & 2) > 0)
            {
                flag = true;
            }
            if (flag)
            {
                GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.CAN_NOT_TRADE_BINDED_ITEM));
                return;
            }
            owner.showTradePanel();
        }
    }
}

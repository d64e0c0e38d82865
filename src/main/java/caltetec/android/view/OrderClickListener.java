package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

final class OrderClickListener implements View.OnClickListener {
    private ExchangeListView panel;
    private ExchangeListView.buyOrderListAdapter adapter;
    private int position;

    OrderClickListener(ExchangeListView.buyOrderListAdapter adapter, int position) {
        super();
        this.panel = adapter.owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MessageView dialog;
        // position indexes the row's adapter; the selection is stored before any dialog opens.
        this.panel.buyOrder = (BuyOrder)this.adapter.getItem(position);
        String title = Common.getString(R.string.ORDER);
        // viewType 63 opens a revocation choice dialog for the listing.
        if(this.panel.selfView.viewType == 63) {
            dialog = MessageView.createDialog(this.panel.context, ((short)67), title, this.panel.buyOrder.getDetailText(), Common.getString(R.string.REVOCATION_EXCHANGE), true, true);
        }
        else if(this.panel.selfView.viewType == 64) {
            // viewType 64 needs a selected slot, a positive remaining count and a bag, or it
            // does nothing.
            if(this.panel.slot == -1) {
                return;
            }
            else {
                int remain = this.panel.buyOrder.remainCount;
                if(remain <= 0) {
                    MainView.createMessage(Common.getString(R.string.INFO), Common.getString(R.string.REMAIN) + Common.getString(R.string.NUM) + "0");
                    return;
                }

                PlayerBag bag = World.getBag();
                if(bag == null) {
                    return;
                }

                // The upper bound is the smaller of the slot quantity and remain: quantity 8 with
                // remain 5 gives "1-5".
                int max = bag.getCount(this.panel.slot);
                if(max > remain) {
                    max = remain;
                }

                dialog = MessageView.createNumberInputDialog(this.panel.context, ((short)68), Common.getString(R.string.SUPPLY) + Common.getString(R.string.COUNT), "", "", "1-" + max);
            }
        }
        else if(this.panel.selfView.viewType == 65) {
            // viewType 65 shows the description directly, so no popup is posted.
            MainView.createMessage(title, this.panel.buyOrder.getDetailText());
            dialog = null;
        }
        else {
            dialog = null;
        }

        if(dialog != null) {
            dialog.setCallback(MainActivity.mainView);
            // Tagged with the owning view before being posted through the dialog handler.
            dialog.setUserData(this.panel.selfView);
            Message message = MainView.uiHandler2.obtainMessage(12, ((Object)dialog));
            MainView.uiHandler2.sendMessage(message);
        }
    }
}

package game.android.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.Board;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.MarketListing;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    private SupplyListView panel;

    ItemClickListener2(SupplyListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PopupDialog dialog;
        // position indexes listings; the selection is stored before any dialog opens.
        this.panel.selectedListing = (MarketListing)this.panel.listings.get(position);
        String title = UiText.order;
        // viewType 63 opens a revocation choice dialog for the listing.
        if(this.panel.self.viewType == 63) {
            dialog = PopupDialog.createChoiceDialog(this.panel.context, ((short)67), title, this.panel.selectedListing.describe(), UiText.revocationExchange, true, true);
        }
        else if(this.panel.self.viewType == 64) {
            // viewType 64 needs a selected slot, a positive remaining count and a territory, or it
            // does nothing.
            if(this.panel.selectedSlot == -1) {
                return;
            }
            else {
                int remain = this.panel.selectedListing.remain;
                if(remain <= 0) {
                    GameView.showItemDialog(GameUtils.getString(R.string.INFO), GameUtils.getString(R.string.REMAIN) + GameUtils.getString(R.string.NUM) + "0");
                    return;
                }

                Board territory = ServerProtocol.getTerritory();
                if(territory == null) {
                    return;
                }

                // The upper bound is the smaller of the slot quantity and remain: quantity 8 with
                // remain 5 gives "1-5".
                int max = territory.quantityAt(this.panel.selectedSlot);
                if(max > remain) {
                    max = remain;
                }

                dialog = PopupDialog.createOptionDialog(this.panel.context, ((short)68), UiText.supply + UiText.count, "", "1-" + max);
            }
        }
        else if(this.panel.self.viewType == 65) {
            // viewType 65 shows the description directly, so no popup is posted.
            GameView.showItemDialog(title, this.panel.selectedListing.describe());
            dialog = null;
        }
        else {
            dialog = null;
        }

        if(dialog != null) {
            dialog.addBackdrop(MainActivity.dialogLayer);
            // Tagged with the owning view before being posted through the dialog handler.
            dialog.setTag(this.panel.self);
            Message message = GameView.dialogHandler.obtainMessage(12, ((Object)dialog));
            GameView.dialogHandler.sendMessage(message);
        }
    }
}

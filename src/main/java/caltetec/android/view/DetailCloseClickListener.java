package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class RefreshClickListener implements View.OnClickListener {
    private TradeView panel;

    RefreshClickListener(TradeView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Old detail views are cleared before the list is rebuilt.
        if(this.panel.detailLayout.getChildCount() > 0) {
            this.panel.detailLayout.removeAllViews();
        }

        ServerProtocol.getTerritory().collectBagItems(ServerProtocol.pendingList);
        // The exchange panel opens only when collectBagItems produced items.
        if(ServerProtocol.pendingList.size() > 0) {
            this.panel.showExchangePanel();
        }
    }
}

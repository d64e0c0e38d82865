package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class ActionClickListener implements View.OnClickListener {
    private SupplyListView panel;

    ActionClickListener(SupplyListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        int type;
        // viewType 64 requests type 2, 65 type 3, any other type 1.
        if(this.panel.self.viewType == 64) {
            type = 2;
        }
        else if(this.panel.self.viewType == 65) {
            type = 3;
        }
        else {
            type = 1;
        }

        // Incremented before the request is built, so the request asks for the next page.
        GameView.listPage++;
        byte[] request = ServerProtocol.buildItemListUrl(type, this.panel.filterId, GameView.listPage);
        ServerProtocol.sendRequest(request);
        GameView.setPendingCommand(95);
    }
}

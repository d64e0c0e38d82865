package game.android.view;

import android.view.View;

import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class SelectFirstTabListener implements View.OnClickListener {
    private ShopView owner;

    SelectFirstTabListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the tab already shown does nothing, so the balance query is not repeated.
        if (owner.pageIndex != 0) {
            owner.pageIndex = 0;
            owner.payGoldButton.setSelected(true);
            owner.paySilverButton.setSelected(false);
            // Query index matches pageIndex: 0 here, 1 on the other tab.
            ServerProtocol.sendRequest(ServerProtocol.buildBalanceQuery(0));
            GameView.setPendingCommand(87);
        }
    }
}

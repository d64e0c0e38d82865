package game.android.view;

import android.view.View;

import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class SelectSecondTabListener implements View.OnClickListener {
    private ShopView owner;

    SelectSecondTabListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the tab already shown does nothing, so the balance query is not repeated.
        if (owner.pageIndex != 1) {
            owner.pageIndex = 1;
            owner.paySilverButton.setSelected(true);
            owner.payGoldButton.setSelected(false);
            // Query index matches pageIndex: 1 here, 0 on the other tab.
            ServerProtocol.sendRequest(ServerProtocol.buildBalanceQuery(1));
            GameView.setPendingCommand(87);
        }
    }
}

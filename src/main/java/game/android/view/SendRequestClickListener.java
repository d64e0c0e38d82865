package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class SendRequestClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    SendRequestClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameView.actionState = 1;
        int randomValue = GameUtils.randomBelow(GameUtils.slotTypes);
        // counter is zeroed first, so the URL is always built with 0 for it; command 40 is marked
        // pending before the request goes out.
        GameView.counter = 0;
        String url = ServerProtocol.buildListUrl((byte) 7, (byte) GameView.counter, randomValue);
        GameView.setPendingCommand(40);
        ServerProtocol.sendRequest(url);
    }
}

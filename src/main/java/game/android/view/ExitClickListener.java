package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class ExitClickListener implements View.OnClickListener {

    private ItemMenuClickListener owner;

    ExitClickListener(ItemMenuClickListener p) {
        owner = p;
    }

    /**
     * Acts only with a pending order. The order is first posted to dialogHandler2 as message 38.
     */
    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);

        if (owner.owner.pendingOrder != null) {
            Message msg = GameView.dialogHandler2.obtainMessage(38, owner.owner.pendingOrder);
            GameView.dialogHandler2.sendMessage(msg);

            if (owner.owner.sellItem != null) {
                // Only a sell item of style 27 goes further; its target id picks the next step.
                boolean isDrained = owner.owner.sellItem.style == 27 ? true : false;

                if (isDrained) {
                    int npcId = owner.owner.sellItem.getTargetId();
                    ServerProtocol.lastMessage = " --";
                    // With an inventory and the target as the pending player, a MainPanel opens on
                    // tab 0. Otherwise pet data is requested, paused3 set and command 43 left
                    // pending.
                    boolean isPlayer = ((ServerProtocol.pendingPlayer != null) && (ServerProtocol.inventory != null) && (npcId == ServerProtocol.pendingPlayer.typeId)) ? true : false;

                    if (isPlayer) {
                        MainPanel panel = new MainPanel(owner.owner.context, (short) 48, ServerProtocol.pendingPlayer, ServerProtocol.inventory);
                        panel.lockFixedTabs();
                        panel.initTabs(0);
                        panel.setContent(MainActivity.instance);
                        MainActivity.instance.pushPage(panel);
                    }
                    else {
                        MainActivity.instance.paused3 = true;
                        ServerProtocol.sendRequest(ServerProtocol.buildPetUrl(-1, npcId));
                        GameView.setPendingCommand(43);
                    }
                }
            }
        }
    }
}

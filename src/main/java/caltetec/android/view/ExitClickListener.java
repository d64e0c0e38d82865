package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ExitClickListener implements View.OnClickListener {

    private ItemMenuClickListener owner;

    ExitClickListener(ItemMenuClickListener p) {
        owner = p;
    }

    /**
     * Acts only with a pending order. The order is first posted to messageHandler as message 38.
     */
    @Override
    public final void onClick(View view) {
        Common.playSound(1);

        if (owner.owner.pendingOrder != null) {
            Message msg = MainView.messageHandler.obtainMessage(38, owner.owner.pendingOrder);
            MainView.messageHandler.sendMessage(msg);

            if (owner.owner.sellItem != null) {
                // Only a sell item of kind 27 (an egg) goes further: its pet is asked for (reply 43).
                boolean isDrained = owner.owner.sellItem.kind == 27 ? true : false;

                if (isDrained) {
                    int npcId = owner.owner.sellItem.getColorCode();
                    World.sendUrl(World.buildPetUrl(-1, npcId));
                    MainView.setNextScreen(43);
                }
            }
        }
    }
}

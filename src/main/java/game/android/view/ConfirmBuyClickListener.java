/*
 * Handles the confirm tap on an item detail panel. After a click sound, it acts only when a slot
 * is selected and the current item is a compose recipe. It shows a tip dialog if the recipe's
 * conditions are unmet or no storage slot is free. Otherwise it builds a command, runs it locally,
 * records it and sends it to the server.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.Command;
import caltetec.android.game.ComposeRecipe;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class ConfirmBuyClickListener
    implements android.view.View.OnClickListener
{

    ConfirmBuyClickListener(ItemDetailPanel itemdetailpanel)
    {
        owner = itemdetailpanel;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        if(owner.selectedIndex != -1 && (owner.currentItem instanceof ComposeRecipe))
        {
            // A view type of 198 selects command code 7; every other view type uses 6.
            boolean flag = owner.viewType == 198;
            if(!((ComposeRecipe)owner.currentItem).canCompose())
            {
                GameView.showItemDialog(GameUtils.getText(R.string.TIPS), (new StringBuilder()).append(GameUtils.getText(R.string.text1)).append(GameUtils.getText(R.string.MATCH_CONDITION)).toString());
            } else
            if(ServerProtocol.player.attributes.freeSlotCount() <= 0)
            {
                // The message says one slot is needed, since composing adds one item.
                GameView.showItemDialog(GameUtils.getText(R.string.TIPS), (new StringBuilder()).append(GameUtils.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)).append("1").append(GameUtils.getText(R.string.STORE_NOT_ENGOUTH_INFO_END)).toString());
            } else
            {
                Command command = Command.newCommand2(flag ? (byte)7 : (byte)6, (byte)0, ServerProtocol.battleState2, (short)ServerProtocol.lastResult, owner.selectedIndex, ServerProtocol.player.typeId);
                // The command runs locally first, then goes into the recently sent list, and the
                // send call follows.
                command.execute();
                Command.recentSent.addElement(command);
                ServerProtocol.sendCommand(true, (byte)6);
                GameView.setPendingCommand(15);
            }
        }
    }

    private ItemDetailPanel owner;
}

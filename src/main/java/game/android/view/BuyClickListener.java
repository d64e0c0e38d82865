package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;

final class BuyClickListener
    implements android.view.View.OnClickListener
{

    BuyClickListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        GameUtils.playSound(1);
        // Returns after the click sound when there is no item list or no selected item.
        if(owner.items == null)
            return;
        ItemInfo2 iteminfo2 = (ItemInfo2)owner.items.get(owner.selectedIndex);
        boolean flag = false;
        if(iteminfo2 == null)
            return;
        // Only items of kind 27 do anything further.
        if(iteminfo2.kind == 27)
            flag = true;
        if(flag)
        {
            int i = iteminfo2.getPackedColor();
            int j = ServerProtocol.lastResult;
            Actor actor = ServerProtocol.findPlayer(j);
            boolean flag1;
            // The player found for lastResult must exist; its nameKey is kept in lastMessage.
            if(actor != null)
                ServerProtocol.lastMessage = actor.nameKey;
            else
                return;
            flag1 = false;
            // When the pending player's typeId matches the item value and an inventory is loaded,
            // the menu opens locally. Otherwise the data is requested from the server and the root
            // view is marked busy.
            if(ServerProtocol.pendingPlayer != null && ServerProtocol.inventory != null && i == ServerProtocol.pendingPlayer.typeId)
                flag1 = true;
            if(flag1)
            {
                MenuPanel menupanel = new MenuPanel(owner.context, (short)48, ServerProtocol.pendingPlayer, ServerProtocol.inventory);
                menupanel.lockFixedTabs();
                menupanel.initTabs(0);
                menupanel.setContent(MainActivity.rootView);
                MainActivity.rootView.showPanel(menupanel);
            } else
            {
                MainActivity.rootView.busy = true;
                ServerProtocol.sendRequest(ServerProtocol.buildPetUrl(j, i));
                GameView.setPendingCommand(43);
            }
        }
    }

    private ShopView owner;
}

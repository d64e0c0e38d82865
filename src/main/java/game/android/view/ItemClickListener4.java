package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Timer;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class ItemClickListener4
    implements android.view.View.OnClickListener
{

    ItemClickListener4(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view's id is used as the index into itemCodes.
        owner.selectedIndex = view.getId();
        GameUtils.selectedItemId = owner.itemCodes[owner.selectedIndex];
        // Codes 1207-1212 are requested with type 1, and only while payment is enabled. Codes
        // 1307-1312 are requested with type 2. Code 124 runs CountdownTask after 1.5 s. Every
        // other code starts the pay flow.
        if(owner.itemCodes[owner.selectedIndex].intValue() >= 1207 && owner.itemCodes[owner.selectedIndex].intValue() <= 1212)
        {
            if(MainActivity.payEnabled)
            {
                ServerProtocol.sendRequest(ServerProtocol.buildLoginUrl(owner.itemCodes[owner.selectedIndex].intValue(), 1));
            } else
            {
                GameView.showItemDialog(GameUtils.getText(R.string.ERROR), UiText.payUnavailable);
            }
        } else
        if(owner.itemCodes[owner.selectedIndex].intValue() >= 1307 && owner.itemCodes[owner.selectedIndex].intValue() <= 1312)
        {
            ServerProtocol.sendRequest(ServerProtocol.buildLoginUrl(owner.itemCodes[owner.selectedIndex].intValue(), 2));
        } else
        if(owner.itemCodes[owner.selectedIndex].intValue() == 124)
        {
            MainActivity.waitIndicator.show();
            (new Timer()).schedule(new CountdownTask(this), 1500L);
        } else
        {
            GameView.startPay(owner.itemCodes[owner.selectedIndex].intValue());
        }
        // The row highlight is updated after every branch.
        GameUtils.selectOnly(owner.selectedIndex, owner.itemRows);
    }

    final ShopView owner;
}

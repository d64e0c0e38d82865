package game.android.view;

import android.view.MotionEvent;
import android.view.View;

import caltetec.android.game.ServerProtocol;

final class TouchFilterListener
    implements android.view.View.OnTouchListener
{

    TouchFilterListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true consumes the touch, so touches are consumed only when handlePopupClick
        // returns false.
        return !ServerProtocol.handlePopupClick(view, null);
    }

    private ShopView owner;
}

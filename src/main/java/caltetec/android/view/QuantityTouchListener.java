package caltetec.android.view;

import android.view.MotionEvent;
import android.view.View;

import caltetec.android.main.World;

final class QuantityTouchListener
    implements android.view.View.OnTouchListener
{

    QuantityTouchListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true consumes the touch, so touches are consumed only when handleMessageTouch
        // returns false.
        return !World.handleMessageTouch(view, null);
    }

    private ShopView owner;
}

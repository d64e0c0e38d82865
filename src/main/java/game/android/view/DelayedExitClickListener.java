package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import java.util.Timer;

final class DelayedExitClickListener
    implements android.view.View.OnClickListener
{

    DelayedExitClickListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // Shows the wait indicator at once. DismissDialogTask runs on a new Timer thread 1.5 s
        // later.
        MainActivity.waitIndicator.show();
        (new Timer()).schedule(new DismissDialogTask(this), 1500L);
    }

    private ShopView owner;
}

package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import java.util.Timer;

final class SingleSecondCoinListener
    implements android.view.View.OnClickListener
{

    SingleSecondCoinListener(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void onClick(View view)
    {
        // Shows the wait indicator at once. DismissDialogTask runs on a new Timer thread 1.5 s
        // later.
        MainActivity.instance.showLoadingDialog();
        (new Timer()).schedule(new DismissDialogTask(this), 1500L);
    }

    private ShopView owner;
}

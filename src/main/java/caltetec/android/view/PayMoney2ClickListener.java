package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class PayMoney2ClickListener implements View.OnClickListener {
    private ShopView owner;

    PayMoney2ClickListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the tab already shown does nothing, so the balance query is not repeated.
        if (MainActivity.mainView.returnScene != 39) {
            MainActivity.mainView.returnScene = 39;
            owner.payButton2.setSelected(true);
            owner.payButton1.setSelected(false);
            // Query index matches pageIndex: 1 here, 0 on the other tab.
            World.sendUrl(World.buildFarmUrl(1));
            MainView.setNextScreen(87);
        }
    }
}

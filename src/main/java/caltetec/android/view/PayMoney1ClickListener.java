package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class PayMoney1ClickListener implements View.OnClickListener {
    private ShopView owner;

    PayMoney1ClickListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the tab already shown does nothing, so the balance query is not repeated.
        if (MainActivity.mainView.returnScene != 38) {
            MainActivity.mainView.returnScene = 38;
            owner.payButton1.setSelected(true);
            owner.payButton2.setSelected(false);
            // Query index 0 here, 1 on the other tab, as setupPayButtons sets them.
            World.sendUrl(World.buildFarmUrl(0));
            MainView.setNextScreen(87);
        }
    }
}

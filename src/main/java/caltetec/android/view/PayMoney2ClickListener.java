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
        // Tapping the pay tab already shown does nothing, so the charge list is not asked again.
        if (MainActivity.mainView.returnScene != 39) {
            MainActivity.mainView.returnScene = 39;
            owner.payButton2.setSelected(true);
            owner.payButton1.setSelected(false);
            // Charge title index 1 here, 0 on the other tab, as setupPayButtons sets them.
            World.sendUrl(World.buildFarmUrl(1));
            MainView.setNextScreen(87);
        }
    }
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class FooterClickListener implements View.OnClickListener {
    private ExchangeListView panel;
    private EmpireHomePageView homePage;

    FooterClickListener(ExchangeListView panel) {
        super();
        this.panel = panel;
    }

    FooterClickListener(EmpireHomePageView homePage) {
        super();
        this.homePage = homePage;
    }

    @Override
    public final void onClick(View view) {
        // The empire home page only forwards event 14 (next page of countries).
        if (this.homePage != null) {
            this.homePage.sendEvent(14);
            return;
        }
        Common.playSound(1);
        int type;
        // viewType 64 requests type 2, 65 type 3, any other type 1.
        if(this.panel.selfView.viewType == 64) {
            type = 2;
        }
        else if(this.panel.selfView.viewType == 65) {
            type = 3;
        }
        else {
            type = 1;
        }

        // Incremented before the request is built, so the request asks for the next page.
        MainView.selectedIndex++;
        String request = World.buildItemListUrl(type, this.panel.type, MainView.selectedIndex);
        World.sendUrl(request);
        MainView.setNextScreen(95);
    }
}

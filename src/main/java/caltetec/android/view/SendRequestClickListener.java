package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class SendRequestClickListener implements View.OnClickListener {
    private PlayerSearchView owner;

    SendRequestClickListener(PlayerSearchView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        MainView.lastCommand = 1;
        int randomValue = PlayerSearchView.getFilter();
        // dataA is zeroed first, so the URL is always built with page 0; scene 40 is marked
        // pending before the request goes out.
        MainView.dataA = 0;
        String url = World.buildPageUrl((byte) 7, (byte) MainView.dataA, randomValue);
        MainView.setNextScreen(40);
        World.sendUrl(url);
    }
}

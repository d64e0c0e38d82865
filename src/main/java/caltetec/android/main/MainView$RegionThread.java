package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * Asks the servers in turn for a login reply. A positive value loads the region, -11 toggles the
 * proxy and may move to the next server, and any other value shows an error and ends.
 */
class MainView$RegionThread extends Thread {
    
    final MainView view;
    
    public MainView$RegionThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        World.buildStatsUrl();
        int activeServerIndex = 0;
        int maxServerRetryCount = Common.serverUrls.length - 1;
        
        int attempts = 0;
        for (int j = 0; j < 100; j++) {
            // round robin over the servers
            activeServerIndex %= Common.serverUrls.length;
            
            int k = World.parseLoginReply(HttpConnector.fetch(Common.serverUrls[activeServerIndex] + World.buildStatsUrl(), false));
            if (k > 0) {
                Common.regionStatus = 1;
                Common.onRegionLoaded();
                MainView.reset();
                MainView.autoRefresh = false;
                if (Common.reconnecting) {
                    MainView.hasPendingPopup = false;
                    Common.reconnecting = false;
                } else if (MainView.notified) {
                    MainView.notified = false;
                } else {
                    view.pendingAction2 = 15;
                    MainView.layoutVariant = 0;
                }
                return;
            } else if (k == -11) {
                // Each -11 alternates the proxy. With 3 servers, the first gets two attempts and
                // the others one each, so four -11 replies reach the maintenance message.
                Common.useProxy = !Common.useProxy;
                // after two attempts, move on to the next server each time
                if (++attempts >= 2) {
                    if (activeServerIndex == maxServerRetryCount) {
                        break;
                    }
                    activeServerIndex++;
                }
            } else {
                MainView.reset();
                MainView.autoRefresh = false;
                view.pendingAction2 = 1;
                String s1 = Common.errorText((byte) k);
                // -45 ends without showing a message.
                if (k != -45)
                    MainView.createMessage(Common.getString(R.string.ERROR), s1);
                return;
            }
        }
        
        // Reached only when the last server also replied -11.
        MainView.reset();
        MainView.autoRefresh = false;
        view.pendingAction2 = 1;
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.SERVER_MAINTAIN));
        MainView.hasPendingPopup = true;
    }
}

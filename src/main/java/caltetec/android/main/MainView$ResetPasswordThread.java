package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * Sends the password request. Any non-empty message from the server is shown and ends the thread.
 */
class MainView$ResetPasswordThread extends Thread {
    
    final MainView view;
    
    public MainView$ResetPasswordThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        int activeServerIndex = 0;
        int maxServerRetryCount = Common.serverUrls.length - 1;
        
        int attempts = 0;
        for (int j = 0; j < 100; j++) {
            // round robin over the servers
            activeServerIndex %= Common.serverUrls.length;
            
            String s1 = World.parseErrorMessage(HttpConnector.fetch(Common.serverUrls[activeServerIndex] + World.buildPasswordRequest(view.inputText2, view.empireName), false));
            if (s1.length() > 0) {
                MainView.autoRefresh = false;
                MainView.createMessage(Common.getString(R.string.INFO), s1);
                view.pendingAction2 = 1;
                return;
            } else {
                // An empty message counts as a failure. The proxy toggles and the server advances
                // as in the region lookup, so 3 servers take at most four requests.
                Common.useProxy = !Common.useProxy;
                // after two attempts, move on to the next server each time
                if (++attempts >= 2) {
                    if (activeServerIndex == maxServerRetryCount) {
                        break;
                    }
                    activeServerIndex++;
                }
            }
        }
        
        // Reached only after the last server failed.
        MainView.autoRefresh = false;
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.SERVER_MAINTAIN));
        view.pendingAction2 = 1;
    }
}

package caltetec.android.view;

import com.lannerio.soc.hk.MainActivity;

import java.util.TimerTask;

import caltetec.android.main.MainView;

final class DismissDialogTask extends TimerTask {
    private SingleSecondCoinListener owner;

    DismissDialogTask(SingleSecondCoinListener listener) {
        this.owner = listener;
    }

    /**
     * Runs on the Timer's thread; it dismisses the loading dialog before calling launchPay with
     * 124.
     */
    @Override
    public final void run() {
        MainActivity.instance.progressDialog.dismiss();
        MainView.launchPay(124);
    }
}

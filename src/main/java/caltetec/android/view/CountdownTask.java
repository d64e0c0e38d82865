/*
 * Timer task that dismisses the progress dialog, then starts payment for the option the listener's
 * owner has selected, using selectedIndex to pick the code from optionCodes.
 */
package caltetec.android.view;

import com.lannerio.soc.hk.MainActivity;

import java.util.TimerTask;

import caltetec.android.main.MainView;

final class CountdownTask extends TimerTask {
    private OptionItemClickListener listener;

    CountdownTask(OptionItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.instance.progressDialog.dismiss();
        MainView.launchPay(this.listener.owner.optionCodes[this.listener.owner.selectedIndex].intValue());
    }
}

package game.android.view;

import com.lantenor.empireCn.MainActivity;

import java.util.TimerTask;

import caltetec.android.game.GameView;

/**
 * Runs on the Timer's thread. selectedIndex must be a valid index into payAmounts.
 */
final class CountdownTask extends TimerTask {
    private ItemClickListener4 listener;

    CountdownTask(ItemClickListener4 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The progress dialog is dismissed before payment starts.
        MainActivity.instance.progressDialog.dismiss();
        GameView.startPay(this.listener.panel.payAmounts[this.listener.panel.selectedIndex].intValue());
    }
}

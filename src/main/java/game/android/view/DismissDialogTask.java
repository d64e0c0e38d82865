package game.android.view;

import com.lantenor.empireCn.MainActivity;

import java.util.TimerTask;

import caltetec.android.game.GameView;

final class DismissDialogTask extends TimerTask {
    private DelayedExitClickListener owner;

    DismissDialogTask(DelayedExitClickListener listener) {
        this.owner = listener;
    }

    /**
     * Runs on the Timer's thread; it dismisses the activity dialog before calling startPay with
     * 124.
     */
    @Override
    public final void run() {
        MainActivity.activity.dialog.dismiss();
        GameView.startPay(124);
    }
}

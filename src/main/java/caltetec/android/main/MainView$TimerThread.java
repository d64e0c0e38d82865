package caltetec.android.main;

import android.os.Looper;

import java.util.Timer;

class MainView$TimerThread extends Thread {
    final MainView view;
    
    public MainView$TimerThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        // The Timer ticks on its own thread, and Looper.loop keeps this thread alive.
        Timer timer = new Timer();
        // ticks once a second
        timer.schedule(new TimerTickTask(this), 1000L, 1000L);
        Looper.loop();
    }
}

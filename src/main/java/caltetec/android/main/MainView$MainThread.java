package caltetec.android.main;

import android.os.Looper;
import android.view.SurfaceHolder;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.MMO2LayOut;

/**
 * Render loop. It updates state and draws a frame about every 30 ms until viewMode becomes 99,
 * then stops the background workers.
 */
class MainView$MainThread extends Thread {

    final MainView mainView;
    public SurfaceHolder surfaceHolder;

    public MainView$MainThread(MainView mainview, SurfaceHolder surfaceholder) {
        super();
        mainView = mainview;
        surfaceHolder = surfaceholder;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        MMO2LayOut mmo2layout = mainView.getTopView();
        mainView.dispatchAction(MainView.viewMode, 1, 0);
        if (MainView.viewMode == 10 && mmo2layout != null && mmo2layout.actionId != -1) {
            mmo2layout.attach(MainActivity.mainView);
            mainView.replaceView(mmo2layout);
        }
        
        long l = System.currentTimeMillis();
        // The surfaceHolder lock is held for the whole loop, so other code synchronized on it
        // waits until the loop ends.
        synchronized (surfaceHolder) {
            while (MainView.viewMode != 99) {
                try {
                    mainView.updateGameState();
                    mainView.canvas = surfaceHolder.lockCanvas();
                    long l1 = System.currentTimeMillis();
                    mainView.drawFrame();
                    // keep each frame at about 30 ms
                    long l2 = 30 - (int) (System.currentTimeMillis() - l1);
                    // If drawing took longer than 30 ms, the sleep is skipped, since sleep throws
                    // on a negative time.
                    if (l2 < 0L) l2 = 0L;
                    sleep(l2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // The canvas is posted even when drawing threw, so the surface is not left
                    // locked.
                    if (mainView.canvas != null) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(mainView.canvas);
                        } catch (Exception exception1) {
                            exception1.printStackTrace();
                        }
                    }
                }
            }
        }
        Looper.loop();
        
        if (World.httpConnector != null) {
            // running is cleared before wakeUp so that the woken thread sees it and exits.
            World.httpConnector.running = false;
            World.httpConnector.wakeUp();
        }
        
        if (Worker.instance != null) {
            Worker.instance.running = false;
            Worker.instance.wakeUp();
        }
        
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs the game's render loop on its own thread until GameView.currentState becomes 99, then stops
 * the battle and resource-loading workers. Before looping it sends the start event for the current
 * state and, in state 10, re-installs the first page with MainActivity.gameView as its listener.
 * Each frame applies pending state changes, draws onto a canvas locked from the shared
 * SurfaceHolder, then sleeps to pace frames. The whole loop holds the SurfaceHolder's monitor.
 */
package caltetec.android.game;

import android.os.Looper;
import android.view.SurfaceHolder;

import com.lantenor.empireCn.MainActivity;

import game.android.view.HitTestLayout;

final class RenderThread extends Thread {

	private GameView gameView;

	private SurfaceHolder surfaceHolder;
	
	public RenderThread( GameView view, SurfaceHolder holder ){
		super();
		gameView = view;
		surfaceHolder = holder;
	}
	
	public final void run(){
		Looper.prepare();
		
		HitTestLayout firstScreen = gameView.getCurrentPage();
						
		gameView.handleEvent( GameView.currentState, 1, 0 );
		if( GameView.currentState == 10 && firstScreen != null && firstScreen.viewType != -1 ){
			firstScreen.setListener( MainActivity.gameView );
			gameView.replacePage( firstScreen );
		}
		long timeStamp = System.currentTimeMillis();
		
		synchronized ( surfaceHolder ) {
			while( GameView.currentState != 99 ){
				try{
					gameView.processStateChange();// 进行状态变化的处理
					gameView.canvas = surfaceHolder.lockCanvas();
					timeStamp = System.currentTimeMillis();
					gameView.drawFrame(); //draw next frame
					// Reuses timeStamp as the sleep length that pads each frame to 30 ms: a 12 ms
					// draw sleeps 18 ms, and a 45 ms draw gives -15, clamped to 0.
					timeStamp = 30 - (int)( System.currentTimeMillis() - timeStamp );
					if( timeStamp < 0 ){
						timeStamp = 0;
					}
					sleep( timeStamp );
				} catch ( Exception error ) {
					error.printStackTrace();
				} finally {
					// A null canvas here means lockCanvas returned null, so nothing is posted for
					// this pass.
					if( gameView.canvas != null ){
						try{
							surfaceHolder.unlockCanvasAndPost( gameView.canvas );
						} catch ( Exception error ){
							error.printStackTrace();
						}
					}
				}
			}
		}
		Looper.myLooper().quit();
		Looper.loop();
		if( ServerProtocol.battleState != null ){
			ServerProtocol.battleState.running = false;
			ServerProtocol.battleState.stop();
		}
		if( ResourceLoader.instance != null ){
			ResourceLoader.instance.running = false;
			ResourceLoader.instance.wake();
		}
			
		try{
			sleep( 1000 );
		} catch( InterruptedException error ){
			error.printStackTrace();
		}
	}
	
}

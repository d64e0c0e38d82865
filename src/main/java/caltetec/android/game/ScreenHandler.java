package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empirehk.MainActivity;

import game.android.view.HitTestLayout;
import game.android.view.MainMenuView;

/**
 * Makes the game view's current page the activity's page. A page with viewType -1 is cast to
 * MainMenuView.
 */
final class ScreenHandler extends Handler {
	
	private GameView gameView;
	
	ScreenHandler(GameView view){
		super();
		this.gameView = view;
	}
	
	public final void handleMessage( Message msg ){
		HitTestLayout topScreen = this.gameView.getCurrentPage();
		if( topScreen != null ){
			MainActivity.setPage( topScreen );
			if( topScreen.viewType == -1 ){
				( (MainMenuView)topScreen ).rebuildTopBar();
			}
		}
	}
	
}

package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;

/**
 * Makes the main view's top layout the activity's game layout. A layout with viewType -1 is cast
 * to MainLayout.
 */
final class LayoutHandler extends Handler {
	
	private MainView gameView;
	
	LayoutHandler(MainView view){
		super();
		this.gameView = view;
	}
	
	public final void handleMessage( Message msg ){
		MMO2LayOut topScreen = this.gameView.getTopView();
		if( topScreen != null ){
			MainActivity.setGameLayout( topScreen );
			if( topScreen.viewType == -1 ){
				( (MainLayout)topScreen ).refreshStatusBar();
			}
		}
	}
	
}

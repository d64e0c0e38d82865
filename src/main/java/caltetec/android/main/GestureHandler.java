package caltetec.android.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into a pending action: 4 for rightward, 3 for leftward.
 */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	private MainView gameView;
	
	GestureHandler( MainView view ){
		super();
		gameView = view;
	}
	
	public final boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean processed = false;	
		if( e1 != null && e2 != null ){
			float endX = e2.getX();
			float startX = e1.getX();		
			// A fling needs more than 30 pixels of horizontal travel and more horizontal than
			// vertical speed. Otherwise it is not consumed.
			if( Math.abs( (int)( endX - startX ) ) > 30 ){			
				if( Math.abs( velocityX ) > Math.abs( velocityY ) ){
					if( velocityX > 0 ){
						MainView.pressedKey = 4;
					} else {
						MainView.pressedKey = 3;
					}
					processed = true;
				}
			}
		}
		return processed;
	}

}

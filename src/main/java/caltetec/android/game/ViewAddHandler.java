package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;

import game.android.view.ConfirmDialog;
import game.android.view.PopupDialog;
import game.android.view.SelectionDialog;

/**
 * Attaches dialogs to the root layout. The parent check makes repeated show messages harmless,
 * since a view that already has a parent cannot be added again.
 */
final class ViewAddHandler extends Handler {
	
	ViewAddHandler() {
		super();
	}
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 12:
				//showPopupDialog
				if( msg.obj != null ){
					// msg.obj must be the dialog type its case casts to, or the cast throws
					// ClassCastException.
					PopupDialog view = (PopupDialog)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.layoutParams );
					}
				}
				break;
			case 27:
				//showPopupView
				if( msg.obj != null ){
					PopupDialog view = (PopupDialog)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.layoutParams );
					}
				}
				break;
			case 38:
				//showConfirmDialog
				if( msg.obj != null ){
					ConfirmDialog view = (ConfirmDialog)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.layoutParams );
					}
				}
				break;
			case 50:
				//showSelectionDialog
				if( msg.obj != null ){
					SelectionDialog view = (SelectionDialog)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.layoutParams );
					}
				}
				break;
			case 537:
				//showPopupView
				if( msg.obj != null ){
					PopupDialog view = (PopupDialog)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.layoutParams );
					}
				}
				break;
			case 542:
				//showToast
				if( msg.obj != null ){
					// Here msg.obj must be a String.
					GameView.showToast( (String)msg.obj );
				}
				break;
		}
	}
	
}

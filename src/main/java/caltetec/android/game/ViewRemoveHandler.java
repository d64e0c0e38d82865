package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;

import game.android.view.ConfirmDialog;
import game.android.view.PopupDialog;
import game.android.view.SelectionDialog;

/**
 * Detaches dialogs from the root layout. The root is invalidated after every message, including
 * unknown codes.
 */
final class ViewRemoveHandler extends Handler {
	
	ViewRemoveHandler(){
		super();
	}
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 12:
				//closePopupDialog
				if( msg.obj != null ){
					PopupDialog dialog = (PopupDialog)msg.obj;
					if( dialog.getParent() != null ){
						MainActivity.rootLayout.removeView( dialog );
					}
				}
				break;
			case 27:
				//closePopup
				if( msg.obj != null ){
					PopupDialog dialog = (PopupDialog)msg.obj;
					if( dialog.getParent() != null ){
						MainActivity.rootLayout.removeView( dialog );
					}
				}
				break;
			case 38:
				//closeConfirmDialog
				if( msg.obj != null ){
					ConfirmDialog view = (ConfirmDialog)msg.obj;
					if( view.getParent() != null ){
						MainActivity.rootLayout.removeView( view );
					}
				}
				break;
			case 50:
				//closeSelectionDialog
				if( msg.obj != null ){
					SelectionDialog view = (SelectionDialog)msg.obj;
					if( view.getParent() != null ){
						MainActivity.rootLayout.removeView( view );
					}
				}
				break;
			// Code 539 adds rather than removes, and it does so without the layout parameters that
			// ViewAddHandler passes.
			case 539:
				//showPopup
				if( msg.obj != null ){
					PopupDialog dialog = (PopupDialog)msg.obj;
					if( dialog.getParent() == null ){
						MainActivity.rootLayout.addView( dialog );
					}
				}
				break;
			// Unlike the other cases, 540 removes without a parent check and always sets
			// ServerProtocol.needsRefresh3.
			case 540:
				//closePopup
				if( msg.obj != null ){
					PopupDialog dialog = (PopupDialog)msg.obj;
					MainActivity.rootLayout.removeView( dialog );
					ServerProtocol.needsRefresh3 = true;
				}
				break;
		}
		MainActivity.rootLayout.invalidate();
	}
	
}

package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

/**
 * Attaches dialogs to the root layout. The parent check makes repeated show messages harmless,
 * since a view that already has a parent cannot be added again.
 */
final class UiHandler extends Handler {
	
	UiHandler() {
		super();
	}
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 12:
				//showPopupDialog
				if( msg.obj != null ){
					// msg.obj must be the dialog type its case casts to, or the cast throws
					// ClassCastException.
					MessageView view = (MessageView)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.rootParams );
					}
				}
				break;
			case 27:
				//showPopupView
				if( msg.obj != null ){
					MessageView view = (MessageView)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.rootParams );
					}
				}
				break;
			case 38:
				//showConfirmDialog
				if( msg.obj != null ){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.rootParams );
					}
				}
				break;
			case 50:
				//showSelectionDialog
				if( msg.obj != null ){
					TableView view = (TableView)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.rootParams );
					}
				}
				break;
			case 537:
				//showPopupView
				if( msg.obj != null ){
					MessageView view = (MessageView)msg.obj;
					if( view.getParent() == null ){
						MainActivity.rootLayout.addView( view, MainActivity.rootParams );
					}
				}
				break;
			case 542:
				//showToast
				if( msg.obj != null ){
					// Here msg.obj must be a String.
					MainView.showToast( (String)msg.obj );
				}
				break;
		}
	}
	
}

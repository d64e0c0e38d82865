package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.EquipView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

/**
 * Detaches dialogs from the root layout, and routes the refresh requests of the info and bag views.
 * The root is invalidated after every message, including unknown codes.
 * Routes UI refresh requests by code. msg.obj must have the type its case casts to.
 */
final class TableHandler extends Handler {
	
	TableHandler(){
		super();
	}
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 12:
				//closePopupDialog
				if( msg.obj != null ){
					MessageView dialog = (MessageView)msg.obj;
					if( dialog.getParent() != null ){
						MainActivity.rootLayout.removeView( dialog );
					}
				}
				break;
			case 27:
				//closePopup
				if( msg.obj != null ){
					MessageView dialog = (MessageView)msg.obj;
					if( dialog.getParent() != null ){
						MainActivity.rootLayout.removeView( dialog );
					}
				}
				break;
			case 38:
				//closeConfirmDialog
				if( msg.obj != null ){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if( view.getParent() != null ){
						MainActivity.rootLayout.removeView( view );
					}
				}
				break;
			case 50:
				//closeSelectionDialog
				if( msg.obj != null ){
					TableView view = (TableView)msg.obj;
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
					MessageView dialog = (MessageView)msg.obj;
					if( dialog.getParent() == null ){
						MainActivity.rootLayout.addView( dialog );
					}
				}
				break;
			// Unlike the other cases, 540 removes without a parent check and always sets
			// World.pendingExit, which the tutorial step waits for.
			case 540:
				//closePopup
				if( msg.obj != null ){
					MessageView dialog = (MessageView)msg.obj;
					MainActivity.rootLayout.removeView( dialog );
					World.pendingExit = true;
				}
				break;
			case 0:
				//refreshCurrency
				if( msg.obj != null ){
					EquipView panel = (EquipView)msg.obj;
					panel.refreshMoney();
				}
				break;
			case 29:
				//refreshActiveDialog
				if( MainView.playerInfoView != null  ){
					MainView.playerInfoView.showInfo();
				}
				break;
			case 34:
				//activeBag
				if( msg.obj != null ){
					EquipView panel = (EquipView)msg.obj;
					panel.setTab( PlayerBag.selectedStoragePage ); // the storage page asked for (selectBagSlot)
				}
				break;
			case 88:
				//showOptionMenu
				if( msg.obj != null ){
					MainView.updateAchievementList( (Vector)msg.obj );
				}
				break;
			case 96:
				//setDialogItems
				if( msg.obj != null ){
					Vector items = (Vector)msg.obj;
					if( items != null && MainView.playerInfoView != null ){
						MainView.playerInfoView.setHelpData( items );
					}
				}
				break;
			case 101:
				//refreshActiveEquipBag
				if( MainView.playerInfoView != null && MainView.playerInfoView.currentView instanceof EquipView ){
					MainView.playerInfoView.showEquip();
				}
				break;
			case 107:
				//pushListItems
				if( msg.obj != null ){
					MainView.updatePlayerInfo( (Vector)msg.obj );
				}
				break;
		}
		MainActivity.rootLayout.invalidate();
	}
	
}

package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import game.android.view.EquipBagPanel;
import game.android.view.TradeView;

/**
 * Routes UI refresh requests by code. msg.obj must have the type its case casts to.
 */
final class DispatchHandler extends Handler {
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 0:
				//refreshCurrency
				if( msg.obj != null ){
					EquipBagPanel panel = (EquipBagPanel)msg.obj;
					panel.refreshCurrency();
				}
				break;
			case 29:
				//refreshActiveDialog
				if( GameView.activeDialog != null  ){
					GameView.activeDialog.refresh();
				}
				break;
			case 34:
				//activeBag
				if( msg.obj != null ){
					EquipBagPanel panel = (EquipBagPanel)msg.obj;
					panel.switchTab( Board.emptyCode );
				}
				break;
			case 43:
				//showShopView
				if( msg.obj != null ){
					TradeView view = (TradeView)msg.obj;
					view.showShopPanel();
				}
				break;
			case 88:
				//showOptionMenu
				if( msg.obj != null ){
					GameView.showOptionMenu( (Vector)msg.obj );
				}
				break;
			case 96:
				//setDialogItems
				if( msg.obj != null ){
					Vector items = (Vector)msg.obj;
					if( items != null && GameView.activeDialog != null ){
						GameView.activeDialog.setItems( items );
					}
				}
				break;
			case 101:
				//refreshActiveEquipBag
				if( GameView.activeDialog != null && GameView.activeDialog.contentView instanceof EquipBagPanel ){
					GameView.activeDialog.refreshContent();
				}
				break;
			case 107:
				//pushListItems
				if( msg.obj != null ){
					GameView.pushListItems( (Vector)msg.obj );
				}
				break;
		}
	}
	
}

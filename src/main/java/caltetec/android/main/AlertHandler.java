package caltetec.android.main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import caltetec.android.view.BattleLayout;
import caltetec.android.view.OBLayout;

final class AlertHandler extends Handler {
	
	/**
	 * Keeps the last text across messages, so a code 10 or 11 message with a null obj re-applies
	 * the previous text.
	 */
	private String pendingHtml = "";
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			// Cases 1, 3 and 5 assume MainView.battleLayout is set, since none of them checks it
			// for null.
			case 1:
				//showMenuButton
				MainView.battleLayout.setActionsEnabled( true );
				Common.selectChoice( 0, MainView.battleLayout.actionIcons );
				break;
			case 3:
				//hideMenuButton
				MainView.battleLayout.setActionsEnabled( false );
				Common.selectChoice( 0, MainView.battleLayout.actionIcons );
				break;
			case 5:
				MainView.battleLayout.setActionsClickable( false );
				MainView.battleLayout.applyPhase( 24 );
				break;
			case 10:
				//setBattleInfoText
				if( msg.obj != null ){
					pendingHtml = (String)msg.obj;
				}
				if( BattleLayout.hintView != null ){
					// Empty text gets a transparent background; otherwise the background is black
					// at alpha 127 of 255.
					if( pendingHtml.equals( "" ) ){
						BattleLayout.hintView.setBackgroundColor( Color.argb( 0, 0, 0, 0 ) );
					} else {
						BattleLayout.hintView.setBackgroundColor( Color.argb( 127, 0, 0, 0 ) );
					}
					// arg1 equal to 1 selects the hint layout, and any other value selects the
					// info layout.
					if( 1 == msg.arg1 ){
						BattleLayout.hintView.setLayoutParams( BattleLayout.hintParams );
					} else {
						BattleLayout.hintView.setLayoutParams( BattleLayout.messageParams );
					}
					BattleLayout.hintView.setText( Html.fromHtml( pendingHtml ) );
					// Recording the shown text in MainView.defaultLabel lets UiHandler2 skip an
					// identical redraw.
					MainView.defaultLabel = pendingHtml;
					BattleLayout.hintView.invalidate();
				}
				break;
			case 11:
				//setNoticeText
				if( msg.obj != null ){
					pendingHtml = (String)msg.obj;
				}
				if( OBLayout.noticeLabel != null ){
					if( pendingHtml.equals( "" ) ){
						OBLayout.noticeLabel.setBackgroundColor( Color.argb( 0, 0, 0, 0 ) );
					} else {
						OBLayout.noticeLabel.setBackgroundColor( Color.argb( 127, 0, 0, 0 ) );
					}
					OBLayout.noticeLabel.setText( Html.fromHtml( pendingHtml ) );
					MainView.defaultLabel = pendingHtml;
					OBLayout.noticeLabel.invalidate();
				}
				break;
		}
	}
	
}

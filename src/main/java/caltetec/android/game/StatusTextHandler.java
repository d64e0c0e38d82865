package caltetec.android.game;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.lantenor.empireCn.MainActivity;

import game.android.view.BattleMenuView;
import game.android.view.ChatBarPanel;

final class StatusTextHandler extends Handler {
	
	/**
	 * Keeps the last text across messages, so a code 10 or 11 message with a null obj re-applies
	 * the previous text.
	 */
	private String pendingHtml = "";
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			// Cases 1, 3, 5 and 100 assume GameView.activeScreen is set, since none of them checks
			// it for null.
			case 1:
				//showMenuButton
				GameView.activeScreen.setMenuVisible( true );
				GameUtils.selectOnly( 0, GameView.activeScreen.buttons );
				break;
			case 3:
				//hideMenuButton
				GameView.activeScreen.setMenuVisible( false );
				GameUtils.selectOnly( 0, GameView.activeScreen.buttons );
				break;
			case 5:
				GameView.activeScreen.setEnabled( false );
				GameView.activeScreen.showMenu( 24 );
				break;
			case 10:
				//setBattleInfoText
				if( msg.obj != null ){
					pendingHtml = (String)msg.obj;
				}
				if( BattleMenuView.chatHintText != null ){
					// Empty text gets a transparent background; otherwise the background is black
					// at alpha 127 of 255.
					if( pendingHtml.equals( "" ) ){
						BattleMenuView.chatHintText.setBackgroundColor( Color.argb( 0, 0, 0, 0 ) );
					} else {
						BattleMenuView.chatHintText.setBackgroundColor( Color.argb( 127, 0, 0, 0 ) );
					}
					// arg1 equal to 1 selects the hint layout, and any other value selects the
					// info layout.
					if( 1 == msg.arg1 ){
						BattleMenuView.chatHintText.setLayoutParams( BattleMenuView.hintParams );
					} else {
						BattleMenuView.chatHintText.setLayoutParams( BattleMenuView.infoParams );
					}
					BattleMenuView.chatHintText.setText( Html.fromHtml( pendingHtml ) );
					// Recording the shown text in GameView.pendingText lets MessageTextHandler
					// skip an identical redraw.
					GameView.pendingText = pendingHtml;
					BattleMenuView.chatHintText.invalidate();
				}
				break;
			case 11:
				//setNoticeText
				if( msg.obj != null ){
					pendingHtml = (String)msg.obj;
				}
				if( ChatBarPanel.noticeLabel != null ){
					if( pendingHtml.equals( "" ) ){
						ChatBarPanel.noticeLabel.setBackgroundColor( Color.argb( 0, 0, 0, 0 ) );
					} else {
						ChatBarPanel.noticeLabel.setBackgroundColor( Color.argb( 127, 0, 0, 0 ) );
					}
					ChatBarPanel.noticeLabel.setText( Html.fromHtml( pendingHtml ) );
					GameView.pendingText = pendingHtml;
					ChatBarPanel.noticeLabel.invalidate();
				}
				break;
			case 100:
				GameView.activeScreen.setMenuVisible( true );
				GameView.activeScreen.refresh();
				GameView.activeScreen.setEnabled( true );
				GameView.activeScreen.showMenu( 21 );
				MainActivity.gameView.resetTouchState();
				break;
		}
	}
	
}

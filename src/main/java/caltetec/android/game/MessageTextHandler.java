package caltetec.android.game;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.lantenor.empireCn.MainActivity;

import game.android.view.BattleMenuView;
import game.android.view.ChatBarPanel;
import game.android.view.HitTestLayout;
import game.android.view.MainMenuView;
import game.android.view.MessageTicker;

/**
 * Pushes the ticker HTML into the label for the current page type (-1, 7 or 58). Other page types
 * get nothing.
 */
final class MessageTextHandler extends Handler {
	
	public final void handleMessage( Message msg ){
		//refreshTextView
		int backgorundAlpha;
		MessageTicker.ensureInstance();		
		// Skipped when GameView.pendingText already holds the same HTML, so repeated messages
		// cause no redraw. pendingText must not be null.
		if( !GameView.pendingText.equals( MessageTicker.instance.buildHtml() ) ){
			// Empty ticker text gets a transparent background; otherwise the background is black
			// at alpha 127.
			backgorundAlpha = MessageTicker.instance.buildHtml().equals( "" ) ? 0 : 127;				
			HitTestLayout screen = MainActivity.gameView.getCurrentPage();
			if( screen != null ){
				switch( screen.viewType ){
					case -1:
						if( MainMenuView.infoText != null ){
							MainMenuView.infoText.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							MainMenuView.infoText.setText( Html.fromHtml( MessageTicker.instance.buildHtml(), MessageTicker.imageGetter, null ) );
							GameView.pendingText = MessageTicker.instance.buildHtml();
							MainMenuView.infoText.invalidate();
						}
						break;
					case 7:
						if( BattleMenuView.infoText != null ){
							BattleMenuView.infoText.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							BattleMenuView.infoText.setText( Html.fromHtml( MessageTicker.instance.buildHtml(), MessageTicker.imageGetter, null ) );
							GameView.pendingText = MessageTicker.instance.buildHtml();
							BattleMenuView.infoText.invalidate();
						}
						break;
					case 58:
						if( ChatBarPanel.watchingLabel != null ){
							ChatBarPanel.watchingLabel.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							ChatBarPanel.watchingLabel.setText( Html.fromHtml( MessageTicker.instance.buildHtml(), MessageTicker.imageGetter, null ) );
							GameView.pendingText = MessageTicker.instance.buildHtml();
							ChatBarPanel.watchingLabel.invalidate();
						}
						break;
				}
			}
		}
	}
   
}

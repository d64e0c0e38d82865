package caltetec.android.main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.OBLayout;

/**
 * Pushes the ticker HTML into the label for the current page type (-1, 7 or 58). Other page types
 * get nothing.
 */
final class UiHandler2 extends Handler {
	
	public final void handleMessage( Message msg ){
		//refreshTextView
		int backgorundAlpha;
		ChatMessageView.initInstance();		
		// Skipped when MainView.defaultLabel already holds the same HTML, so repeated messages
		// cause no redraw. defaultLabel must not be null.
		if( !MainView.defaultLabel.equals( ChatMessageView.instance.buildText() ) ){
			// Empty ticker text gets a transparent background; otherwise the background is black
			// at alpha 127.
			backgorundAlpha = ChatMessageView.instance.buildText().equals( "" ) ? 0 : 127;				
			MMO2LayOut screen = MainActivity.mainView.getTopView();
			if( screen != null ){
				switch( screen.viewType ){
					case -1:
						if( MainLayout.chatMessage != null ){
							MainLayout.chatMessage.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							MainLayout.chatMessage.setText( Html.fromHtml( ChatMessageView.instance.buildText(), ChatMessageView.imageGetter, null ) );
							MainView.defaultLabel = ChatMessageView.instance.buildText();
							MainLayout.chatMessage.invalidate();
						}
						break;
					case 7:
						if( BattleLayout.messageView != null ){
							BattleLayout.messageView.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							BattleLayout.messageView.setText( Html.fromHtml( ChatMessageView.instance.buildText(), ChatMessageView.imageGetter, null ) );
							MainView.defaultLabel = ChatMessageView.instance.buildText();
							BattleLayout.messageView.invalidate();
						}
						break;
					case 58:
						if( OBLayout.infoLabel != null ){
							OBLayout.infoLabel.setBackgroundColor( Color.argb( backgorundAlpha, 0, 0, 0 ) );
							OBLayout.infoLabel.setText( Html.fromHtml( ChatMessageView.instance.buildText(), ChatMessageView.imageGetter, null ) );
							MainView.defaultLabel = ChatMessageView.instance.buildText();
							OBLayout.infoLabel.invalidate();
						}
						break;
				}
			}
		}
	}
   
}

package game.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class ChatSubmitKeyListener implements View.OnKeyListener
{
	private ChatBarPanel owner;
	
	ChatSubmitKeyListener(ChatBarPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		// Both Enter and Back submit the text. Only key-up acts, so one press sends once.
		if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				GameUtils.hideSoftInput();
				// The spanned text goes to HTML for convertEmotionTags and is then flattened back
				// to plain text.
				String text = Html.fromHtml(
					GameUtils.convertEmotionTags(Html.toHtml(((ImageEditText)view).getText()))).toString();
				ServerProtocol.sendChat(text);
				ChatBarPanel.chatInput.setText("");
				ChatBarPanel.chatInput.setVisibility(View.INVISIBLE);
				ChatBarPanel.chatIconButton.setVisibility(View.INVISIBLE);
				ChatBarPanel.emojiButton.setVisibility(View.INVISIBLE);
				if(GameView.bottomLayout != null && GameView.bottomLayout.getParent() != null)
				{
					MainActivity.rootLayout.removeView(GameView.bottomLayout);
				}
			}
		}
		// Returning false lets the event continue to default handling.
		return false;
	}
}

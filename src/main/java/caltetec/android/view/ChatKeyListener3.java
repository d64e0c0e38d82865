package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.World;

final class ChatKeyListener3 implements View.OnKeyListener
{
	private OBLayout owner;
	
	ChatKeyListener3(OBLayout owner)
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
				Common.clearInput();
				// The spanned text goes to HTML for convertEmotionTags and is then flattened back
				// to plain text.
				String text = Html.fromHtml(
					Common.convertEmotionTags(Html.toHtml(((EditText_MMO2)view).getText()))).toString();
				World.sendChat(text);
				OBLayout.chatInput.setText("");
				OBLayout.chatInput.setVisibility(View.INVISIBLE);
				OBLayout.systemIcon.setVisibility(View.INVISIBLE);
				OBLayout.historyIcon.setVisibility(View.INVISIBLE);
				if(HistoryIconListener.channelMenu != null && HistoryIconListener.channelMenu.getParent() != null)
				{
					MainActivity.rootLayout.removeView(HistoryIconListener.channelMenu);
				}
			}
		}
		// Returning false lets the event continue to default handling.
		return false;
	}
}

package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.World;

// Enter or Back on the watched battle's chat input sends the text and closes the chat bar.
final class ChatKeyListener3 implements View.OnKeyListener {
	private OBLayout owner;

	ChatKeyListener3(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			Common.clearInput();
			// The HTML round trip turns face images into emotion tags; only the plain text is sent.
			String text = Html.fromHtml(Common.convertEmotionTags(Html.toHtml(((EditText_MMO2) v).getText()))).toString();
			World.sendChat(text);
			OBLayout.chatInput.setText("");
			OBLayout.chatInput.setVisibility(View.INVISIBLE);
			OBLayout.systemIcon.setVisibility(View.INVISIBLE);
			OBLayout.historyIcon.setVisibility(View.INVISIBLE);
			if (HistoryIconListener.channelMenu != null && HistoryIconListener.channelMenu.getParent() != null) {
				MainActivity.rootLayout.removeView(HistoryIconListener.channelMenu);
			}
		}
		return false;
	}
}

package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Enter or Back on the battle chat input sends the text and closes the chat bar.
final class ChatKeyListener implements View.OnKeyListener {
	private BattleLayout owner;

	ChatKeyListener(BattleLayout owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			Common.clearInput();
			// The HTML round trip turns face images into emotion tags; only the plain text is sent.
			String content = Html.fromHtml(Common.convertEmotionTags(Html.toHtml(((EditText_MMO2) v).getText()))).toString();
			World.sendChat(content);
			BattleLayout.chatInput.setText("");
			BattleLayout.chatInput.setVisibility(View.INVISIBLE);
			BattleLayout.chatSendIcon.setVisibility(View.INVISIBLE);
			BattleLayout.channelIcon.setVisibility(View.INVISIBLE);
			if (MainView.chatChannelMenu != null && MainView.chatChannelMenu.getParent() != null) {
				MainActivity.rootLayout.removeView(MainView.chatChannelMenu);
			}
		}
		return false;
	}
}

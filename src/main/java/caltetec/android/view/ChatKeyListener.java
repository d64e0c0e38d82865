/*
 * When Enter (66) or Back (4) is released in the chat field, its text goes to World.sendChat after
 * a round trip through HTML so Common can rewrite emotion tags. The chat widgets are then emptied
 * and hidden, and the channel menu is detached if it is attached.
 */
package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ChatKeyListener implements View.OnKeyListener {
	private BattleLayout panel;

	ChatKeyListener(BattleLayout battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == 66 || keyCode == 4) {
			// Each press delivers a down and an up event; acting only on the up sends one message
			// per press.
			if (event.getAction()==KeyEvent.ACTION_UP) {
				Common.clearInput();

				EditText_MMO2 ingress = (EditText_MMO2) v;
				String content = Html.fromHtml(
						Common.convertEmotionTags(Html.toHtml(ingress.getText()) )
				).toString();
				World.sendChat(content);

				BattleLayout.chatInput.setText("");
				BattleLayout.chatInput.setVisibility(View.INVISIBLE);
				BattleLayout.chatSendIcon.setVisibility(View.INVISIBLE);
				BattleLayout.channelIcon.setVisibility(View.INVISIBLE);

				if (MainView.chatChannelMenu != null &&
						MainView.chatChannelMenu.getParent() != null) {
					MainActivity.rootLayout.removeView(MainView.chatChannelMenu);
				}
			}
		}
		return false;
	}
}

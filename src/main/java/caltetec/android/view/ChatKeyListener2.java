package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Enter or Back on the HUD chat input sends the text and closes the chat bar.
final class ChatKeyListener2 implements View.OnKeyListener {
	private MainLayout owner;

	ChatKeyListener2(MainLayout owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == 1) {
			// With a tutorial message pending, Back sends nothing and Enter first clears it.
			if (World.hasPendingTutorial()) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				}
				World.flushPendingMessage();
			}
			MainLayout.hideKeyboard();
			// The HTML round trip turns face images into emotion tags; only the plain text is sent.
			String message = Html.fromHtml(Common.convertEmotionTags(Html.toHtml(((EditText_MMO2) v).getText()))).toString();
			World.sendChat(message);
			MainLayout.chatInput.setText("");
			MainLayout.chatInput.setVisibility(View.INVISIBLE);
			MainLayout.chatToggleIcon.setVisibility(View.INVISIBLE);
			MainLayout.chatAvatar.setVisibility(View.INVISIBLE);
			MainActivity.rootLayout.removeView(MainView.moreMenu);
			if (MainView.channelPicker != null && MainView.channelPicker.getParent() != null) {
				MainActivity.rootLayout.removeView(MainView.channelPicker);
			}
		}
		return false;
	}
}

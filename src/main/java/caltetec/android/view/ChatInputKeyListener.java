/*
 * Handles the release of Enter in the chat input: it hides the keyboard, converts emotion tags in
 * the HTML form of the typed text, sends the resulting plain text as chat and clears the input.
 */
package caltetec.android.view;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

final class ChatInputKeyListener implements View.OnKeyListener {
	private ChatView owner;

	ChatInputKeyListener(ChatView chatPanel) {
		owner = chatPanel;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Action 1 is ACTION_UP, so one key press sends once rather than on both down and up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 1) {
			ChatView.hideKeyboard();

			EditText_MMO2 editText = (EditText_MMO2) v;
			Spanned spanned = editText.getText();
			String markup = Html.toHtml(spanned);
			Log.i("life", "msg=" + markup);

			markup = Common.convertEmotionTags(markup);
			spanned = Html.fromHtml(markup);
			String chatText = spanned.toString();

			World.sendChat(chatText);
			ChatView.chatInput.setText("");
		}
		return false;
	}
}

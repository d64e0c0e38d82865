package game.android.view;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import caltetec.android.game.ChatClient;
import caltetec.android.game.GameUtils;

final class ChatKeyListener2 implements View.OnKeyListener {
	private ChatPanel owner;

	ChatKeyListener2(ChatPanel chatPanel) {
		owner = chatPanel;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Act only on key release (action 1 is ACTION_UP), so one Enter press sends once instead
		// of on both down and up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 1) {
			ChatPanel.hideKeyboard();

			ChatEditText editText = (ChatEditText) v;
			Spanned spanned = editText.getText();
			// Round-trip through HTML so emotion tags can be rewritten; only the plain text is
			// sent.
			String markup = Html.toHtml(spanned);
			Log.i("life", "msg=" + markup);

			markup = GameUtils.convertEmotionTags(markup);
			spanned = Html.fromHtml(markup);
			String chatText = spanned.toString();

			ChatClient.sendChat(chatText);
			ChatPanel.inputBox.setText("");
		}
		// Returns false for every key, so other key handling still runs.
		return false;
	}
}

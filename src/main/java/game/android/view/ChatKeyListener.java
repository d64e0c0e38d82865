package game.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class ChatKeyListener implements View.OnKeyListener {
	private BattleMenuView panel;

	ChatKeyListener(BattleMenuView battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key codes 66 and 4 are Enter and Back on Android. Only the key-up event sends, so one
		// press sends once. The text passes through HTML so emotion images become tags first.
		// Returning false lets other handlers see the key too.
		if (keyCode == 66 || keyCode == 4) {
			if (event.getAction()==KeyEvent.ACTION_UP) {
				GameUtils.hideSoftInput();

				ImageEditText ingress = (ImageEditText) v;
				String content = Html.fromHtml(
						GameUtils.convertEmotionTags(Html.toHtml(ingress.getText()) )
				).toString();
				ServerProtocol.sendChat(content);

				BattleMenuView.chatInput.setText("");
				BattleMenuView.chatInput.setVisibility(View.INVISIBLE);
				BattleMenuView.chatIcon.setVisibility(View.INVISIBLE);
				BattleMenuView.channelIcon.setVisibility(View.INVISIBLE);

				if (GameView.bottomLayout != null &&
						GameView.bottomLayout.getParent() != null) {
					MainActivity.rootLayout.removeView(GameView.bottomLayout);
				}
			}
		}
		return false;
	}
}

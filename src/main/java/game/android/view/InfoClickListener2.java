package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class InfoClickListener2 implements android.view.View.OnClickListener {

	InfoClickListener2(ChatView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// The third value view is trimmed, so text that is only whitespace opens no dialog.
		String s = owner.valueViews[2].getText().toString().trim();
		if (!s.equals("")) {
			GameView.showItemDialog(GameUtils.getString(R.string.INFO), s);
		}
	}

	private ChatView owner;
}

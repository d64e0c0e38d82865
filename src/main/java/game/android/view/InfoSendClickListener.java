package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

/**
 * Click handler for {@link ChatView}.
 */
final class InfoSendClickListener implements View.OnClickListener {
	private ChatView target;

	InfoSendClickListener(ChatView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Reads the fifth value view. Text that is only whitespace counts as empty and shows no
		// dialog.
		String strGold = target.valueViews[4].getText()
				.toString().trim();
		if (!strGold.equals("")) {
			GameView.showItemDialog(
					GameUtils.getString(R.string.INFO), strGold);
		}
	}
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

/**
 * Click handler for {@link MarketView}.
 */
final class SendRequestClickListener3 implements View.OnClickListener {
	private MarketView target;

	SendRequestClickListener3(MarketView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Dialog type 0 uses the item text ids, the same as the send-message handler.
		target.showDialogByIds(
				UiText.typeItem, GameUtils.itemTextIds,
				(short) 0);
	}
}

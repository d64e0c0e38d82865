package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

/**
 * Click handler for {@link MarketView}.
 */
final class SendMessageClickListener implements View.OnClickListener {
	private MarketView target;

	SendMessageClickListener(MarketView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Dialog type 0 uses the item text ids. The alternate handler uses type 1 with target ids.
		target.showDialogByIds(
				UiText.typeItem, GameUtils.itemTextIds,
				(short) 0);
	}
}

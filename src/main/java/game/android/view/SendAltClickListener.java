package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

/**
 * Click handler for {@link MarketView}.
 */
final class SendAltClickListener implements View.OnClickListener {
	private MarketView target;

	SendAltClickListener(MarketView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Dialog type 1 pairs the quality title with GameUtils.targetTextIds.
		target.showDialogByIds(UiText.qualityItem, GameUtils.targetTextIds, (short) 1);
	}
}

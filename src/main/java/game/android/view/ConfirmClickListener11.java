package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Silent click handler for {@link MarketView}.
 */
final class ConfirmClickListener11 implements View.OnClickListener {
	private MarketView target;

	ConfirmClickListener11(MarketView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Only hides the soft keyboard. Unlike the other market handlers, no sound is played.
		GameUtils.hideSoftInput();
	}
}

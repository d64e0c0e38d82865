/*
 * Handles a click by calling Common.clearInput() and nothing else, playing no sound, unlike the
 * ExchangeView handlers that call Common.playSound first.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Silent click handler for {@link MarketView}.
 */
final class ConfirmClickListener11 implements View.OnClickListener {
	private ExchangeView target;

	ConfirmClickListener11(ExchangeView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
	}
}

/*
 * Handles a click by playing sound 1 and asking the ExchangeView to show a dialog titled
 * AndroidText.typeItem over Common.itemTextIds, with dialog type 0.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;

/**
 * Click handler for {@link MarketView}.
 */
final class SendRequestClickListener3 implements View.OnClickListener {
	private ExchangeView target;

	SendRequestClickListener3(ExchangeView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		target.showDialogByIds(
				AndroidText.typeItem, Common.itemTextIds,
				(short) 0);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;

/**
 * Click handler for {@link ExchangeView}.
 */
final class SendAltClickListener implements View.OnClickListener {
	private ExchangeView target;

	SendAltClickListener(ExchangeView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		// Dialog type 1 pairs the quality title with Common.targetTextIds.
		target.showDialogByIds(AndroidText.qualityItem, Common.targetTextIds, (short) 1);
	}
}

package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/**
 * Click handler for {@link ChatView}.
 */
final class Tool2EffectClickListener implements View.OnClickListener {
	private FarmProduceDetailView target;

	Tool2EffectClickListener(FarmProduceDetailView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Reads the fifth value view. Text that is only whitespace counts as empty and shows no
		// dialog.
		String strGold = target.valueTexts[4].getText()
				.toString().trim();
		if (!strGold.equals("")) {
			MainView.createMessage(
					Common.getString(R.string.INFO), strGold);
		}
	}
}

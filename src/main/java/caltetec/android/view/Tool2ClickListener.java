package caltetec.android.view;

import android.view.View;

/**
 * Click handler for {@link FarmProduceDetailView}.
 */
final class Tool2ClickListener implements View.OnClickListener {
	private FarmProduceDetailView target;

	Tool2ClickListener(FarmProduceDetailView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Event 23 goes to the chat view's listener; nothing happens if none is set.
		target.sendEvent(23);
	}
}

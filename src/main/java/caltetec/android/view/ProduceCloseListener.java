package caltetec.android.view;

import android.view.View;

final class ProduceCloseListener implements android.view.View.OnClickListener {

	ProduceCloseListener(FarmProduceDetailView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// Forwards to action 2 and ignores the clicked view.
		owner.sendEvent(2);
	}

	private FarmProduceDetailView owner;
}

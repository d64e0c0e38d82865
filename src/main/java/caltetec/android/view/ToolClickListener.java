package caltetec.android.view;

import android.view.View;

final class ToolClickListener implements android.view.View.OnClickListener {

	ToolClickListener(FarmProduceDetailView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// Forwards to action 22 and ignores the clicked view.
		owner.sendEvent(22);
	}

	private FarmProduceDetailView owner;
}

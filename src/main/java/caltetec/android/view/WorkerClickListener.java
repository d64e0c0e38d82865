package caltetec.android.view;

import android.view.View;

final class WorkerClickListener implements android.view.View.OnClickListener {

	WorkerClickListener(FarmProduceDetailView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		System.out.println((new StringBuilder("uiType : ")).append(owner.type).toString());
		// The type is logged on every click; event 21 fires only in type 1.
		if (owner.type == 1) {
			owner.sendEvent(21);
		}
	}

	private FarmProduceDetailView owner;
}

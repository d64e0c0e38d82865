package caltetec.android.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	private FarmProduceDetailView owner;
	private MercenaryRentView shop;

	OkClickListener(FarmProduceDetailView view) {
		owner = view;
	}

	OkClickListener(MercenaryRentView shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(View v) {
		// The rent screen fires event 10 whichever view was clicked.
		if (shop != null) {
			shop.sendEvent(10);
			return;
		}
		// States 1, 2 and 3 map to actions 24, 25 and 26; any other state does nothing.
		if (owner.type == 1) {
			owner.sendEvent(24);
		} else if (owner.type == 2) {
			owner.sendEvent(25);
		} else if (owner.type == 3) {
			owner.sendEvent(26);
		}
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Close button of the banner list: event 2, unless a pending tutorial message holds the tap back.
final class TableViewBannerCloseClickListener implements View.OnClickListener {
	private TableView owner;

	TableViewBannerCloseClickListener(TableView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.sendEvent(2);
		}
	}
}

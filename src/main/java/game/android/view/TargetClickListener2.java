package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class TargetClickListener2 implements android.view.View.OnClickListener {

	TargetClickListener2(ItemListView itemlistview) {
		owner = itemlistview;
	}

	public final void onClick(View view) {
		if (ServerProtocol.handlePopupClick(view, null)) {
			// The view id becomes focusIndex only when handlePopupClick accepts the click.
			owner.focusIndex = view.getId();
			owner.handleAction(1);
		}
	}

	private ItemListView owner;
}

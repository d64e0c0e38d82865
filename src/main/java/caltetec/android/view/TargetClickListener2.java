package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class TargetClickListener2 implements android.view.View.OnClickListener {

	TargetClickListener2(ListLayout itemlistview) {
		owner = itemlistview;
	}

	public final void onClick(View view) {
		if (World.handleMessageTouch(view, null)) {
			// The view id becomes selectedRow only when handleMessageTouch accepts the click.
			owner.selectedRow = view.getId();
			owner.sendEvent(1);
		}
	}

	private ListLayout owner;
}

package caltetec.android.view;

import android.view.View;

// First sort button of the top list: the all-players list (event 42).
final class RankSortClickListener implements View.OnClickListener {

	private final TopListView owner;

	RankSortClickListener(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(42);
	}
}

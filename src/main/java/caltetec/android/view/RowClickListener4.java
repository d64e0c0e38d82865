package caltetec.android.view;

import android.view.View;

// A top list row: selects it; MainView has no action for a row.
final class RowClickListener4 implements View.OnClickListener {

	private final TopListView owner;
	private final int position;

	RowClickListener4(TopListView.TopListAdapter adapter, int position) {
		this.owner = adapter.owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		owner.selectedIndex = position;
	}
}

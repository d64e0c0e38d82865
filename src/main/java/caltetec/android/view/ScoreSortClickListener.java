package caltetec.android.view;

import android.view.View;

// Second sort button of the top list: the band players list (event 43).
final class ScoreSortClickListener implements View.OnClickListener {

	private final TopListView owner;

	ScoreSortClickListener(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(43);
	}
}

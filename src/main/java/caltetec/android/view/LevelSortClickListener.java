package caltetec.android.view;

import android.view.View;

// Third sort button of the top list: the bands list (event 44).
final class LevelSortClickListener implements View.OnClickListener {

	private final TopListView owner;

	LevelSortClickListener(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(44);
	}
}

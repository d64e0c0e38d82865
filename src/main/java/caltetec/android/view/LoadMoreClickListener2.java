package caltetec.android.view;

import android.view.View;

// Load-more footer of the top list: the next page (event 46).
final class LoadMoreClickListener2 implements View.OnClickListener {

	private final TopListView owner;

	LoadMoreClickListener2(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(46);
	}
}

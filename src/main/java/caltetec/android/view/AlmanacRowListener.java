package caltetec.android.view;

import android.view.View;

/**
 * A monster row of the almanac page: the row's view id is its index.
 */
final class AlmanacRowListener implements View.OnClickListener {
	private MonsterAlmanacView owner;

	AlmanacRowListener(MonsterAlmanacView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.selectRow(view.getId());
	}
}

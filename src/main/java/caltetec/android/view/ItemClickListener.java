package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Achievement;

// An achievement row: selects that achievement and sends event 1 (show it).
final class ItemClickListener implements View.OnClickListener {
	private AchListAdapter adapter;
	private int position;

	ItemClickListener(AchListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.owner.achievement = (Achievement) adapter.owner.items.get(position);
		adapter.owner.sendEvent(1);
	}
}

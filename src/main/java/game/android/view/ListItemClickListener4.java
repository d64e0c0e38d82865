package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.CityInfo;

final class ListItemClickListener4 implements AdapterView.OnItemClickListener {

	private CountryPanel owner = null;
	
	ListItemClickListener4(CountryPanel panel) {
		owner = panel;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A position at or past the end of items, such as an extra row, triggers action 14.
		// Otherwise the city is stored before action 11 runs, so the handler can read it.
		if (position >= owner.items.size()) {
			owner.handleAction(14);
		} else {
			owner.selected = (CityInfo) owner.items.get(position);
			owner.handleAction(11);
		}
	}
}

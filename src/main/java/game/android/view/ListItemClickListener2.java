package game.android.view;

import android.view.View;

import caltetec.android.game.CityInfo;

final class ListItemClickListener2 implements View.OnClickListener {
	
	private ItemListAdapter3 host;
	private int index;
	
	ListItemClickListener2(ItemListAdapter3 outer, int index2) {
		host = outer;
		index = index2;
	}

	@Override
	public final void onClick(View v) {
		// The index is fixed when the listener is built, and the item must be a CityInfo.
		host.owner.selectedCity = (CityInfo)host.owner.items.get(index);
		host.owner.setState(12);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Country;

final class ListIconClickListener implements View.OnClickListener {
	
	private EmpireHomePageView.EmpireListAdapter host;
	private int index;
	
	ListIconClickListener(EmpireHomePageView.EmpireListAdapter outer, int index2) {
		host = outer;
		index = index2;
	}

	@Override
	public final void onClick(View v) {
		// The index is fixed when the listener is built, and the item must be a Country.
		host.owner.country = host.owner.countries.get(index);
		host.owner.sendEvent(12);
	}
}

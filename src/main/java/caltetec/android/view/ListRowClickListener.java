package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Country;

final class ListRowClickListener implements View.OnClickListener {

	private EmpireHomePageView owner = null;
	private int position;
	
	ListRowClickListener(EmpireHomePageView.EmpireListAdapter adapter, int position) {
		owner = adapter.owner;
		this.position = position;
	}
	@Override
	public void onClick(View view) {
		// A position at or past the end of countries triggers event 14. Otherwise the country is
		// stored before event 11 runs, so the handler can read it.
		if (position >= owner.countries.size()) {
			owner.sendEvent(14);
		} else {
			owner.country = owner.countries.get(position);
			owner.sendEvent(11);
		}
	}
}

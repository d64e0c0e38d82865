package game.android.view;

import android.view.View;

final class ActionClickListener4 implements View.OnClickListener {

	private CountryPanel owner = null;
	
	ActionClickListener4(CountryPanel panel) {
		owner = panel;
	}
	@Override
	public void onClick(View view) {
		// Only forwards action code 15; the panel's handleAction decides what it means.
		owner.handleAction(15);
	}
}

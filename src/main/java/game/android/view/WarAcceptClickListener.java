package game.android.view;

import android.view.View;

final class WarAcceptClickListener implements View.OnClickListener {
	
	private CityInfoPanel panel;

	WarAcceptClickListener(CityInfoPanel panel){
		this.panel = panel;
	}
	
	/**
	 * Lands on tab 2 with every overlay hidden, then redraws the panel last.
	 */
	public final void onClick(View v) {
		panel.hideTroopText();
		panel.showButton1();
		
		panel.selectTab(2);
		panel.hideEditTexts();

		panel.hideGoodsText();
		panel.hideStaffText();
		panel.refreshView();
	}

}

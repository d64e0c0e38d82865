/*
 * On tap, tells the panel to hide its edit texts, then its goods, staff and troop texts.
 */
package game.android.view;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
	
	private CityInfoPanel panel;

	UpgradeClickListener(CityInfoPanel panel){
		this.panel = panel;
	}
	
	public final void onClick(View v) {
		panel.hideEditTexts();

		panel.hideGoodsText();
		panel.hideStaffText();
		panel.hideTroopText();
	}

}

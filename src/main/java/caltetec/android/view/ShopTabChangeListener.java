package caltetec.android.view;

import android.text.Html;
import android.widget.TabHost;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.World;

final class ShopTabChangeListener implements TabHost.OnTabChangeListener {
	private ShopView screen = null;
	
	ShopTabChangeListener(ShopView screen) {
		this.screen = screen;
	}

	/**
	 * tabId must be a numeric tab index, because Integer.parseInt throws on anything else.
	 */
	public void onTabChanged(String tabId) {		
		Common.clearInput();
		
		
		if (!World.handleMessageTouch(screen.tabBar.findViewById(Integer.parseInt(tabId)), (PointerData) null)) {
			// Switches back to the previous tab so the bar never shows a tab whose content was not
			// loaded.
			screen.tabBar.setCurrentTab(screen.selectedTab);
			return;
		}
		// Selecting the tab already shown does nothing.
		if ( screen.selectedTab != Integer.parseInt(tabId)) {
			screen.selectedTab = Integer.parseInt(tabId);
	
			// For view type 44, tab 0 shows the pay buttons and tab 1 the exchange menu. Any other
			// tab, one higher, is sent as a menu command.
			if (screen.viewType == 44 ) {
				if (screen.selectedTab == 0) {
					String welcomeText = Common.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					
					screen.welcomeText.setText(welcomeText);
					MainActivity.mainView.returnScene = 38;

					screen.setupPayButtons();
				} else if (screen.selectedTab == 1) {
					String info = Common.getString(R.string.TRANSE_MONEY1_TO_MONEY2_WAY) + "<br>" + Common.getString(R.string.TRANSE_MONEY1_TO_MONEY3_WAY) + "<br>" +
						Common.getString(R.string.TRANSE_MONEY2_TO_MONEY3_WAY);
					screen.welcomeText.setText(Html.fromHtml(info));
					
					screen.showMenuButtons();
				} else {

					String welcomeText = Common.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					
					screen.welcomeText.setText(welcomeText);
					// The shop keeps tabs above 1 one higher (its constructor shows them one
					// lower); the category shop is the menu command of that number.
					MainActivity.mainView.playerLevel = screen.selectedTab + 1;
					MainActivity.mainView.handleMenuCommand((short) MainActivity.mainView.playerLevel);
				}
			} else {
				
				if (screen.selectedTab == 0) {
					String welcomeText = Common.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					screen.welcomeText.setText(welcomeText);
					
					// Old content is removed first so the new list is not stacked under the
					// previous tab's views.
					if (screen.mainLayout.getChildCount() > 0) {
						screen.mainLayout.removeAllViews();
					}
					
					screen.showItemGrid();
				} else {
					
					if (screen.mainLayout.getChildCount() > 0) {
						screen.mainLayout.removeAllViews();
					}
					screen.buildBagGrid();
				}
			}
		}
	}
}

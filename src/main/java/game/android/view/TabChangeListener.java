package game.android.view;

import android.text.Html;
import android.widget.TabHost;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	private ShopView screen = null;
	
	TabChangeListener(ShopView screen) {
		this.screen = screen;
	}

	/**
	 * tabId must be a numeric tab index, because Integer.parseInt throws on anything else.
	 */
	public void onTabChanged(String tabId) {		
		GameUtils.hideSoftInput();
		
		
		if (!ServerProtocol.handlePopupClick(screen.tabBar.findViewById(Integer.parseInt(tabId)), (HitRect) null)) {
			// Switches back to the previous tab so the bar never shows a tab whose content was not
			// loaded.
			screen.tabBar.setCurrentTab(screen.currentTab);
			return;
		}
		// Selecting the tab already shown does nothing.
		if ( screen.currentTab != Integer.parseInt(tabId)) {
			screen.currentTab = Integer.parseInt(tabId);
	
			// For view type 44, tab 0 shows the pay buttons and tab 1 the exchange menu. Any other
			// tab is converted by toSlotIndex and sent as a shop command.
			if (screen.viewType == 44 ) {
				if (screen.currentTab == 0) {
					String welcomeText = GameUtils.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					
					screen.welcomeText.setText(welcomeText);
					MainActivity.handler.shopState = 38;

					screen.showPayButtons();
				} else if (screen.currentTab == 1) {
					String info = UiText.transeMoney1ToMoney2Way + "<br>" + UiText.transeMoney1ToMoney3Way + "<br>" +
						UiText.transeMoney2ToMoney3Way;
					screen.welcomeText.setText(Html.fromHtml(info));
					
					screen.showBuyMenu();
				} else {

					String welcomeText = GameUtils.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					
					screen.welcomeText.setText(welcomeText);
					MainActivity.handler.shopTab = screen.currentTab;
					int shopIndex = GameUtils.toSlotIndex(MainActivity.handler.shopTab);
					MainActivity.handler.handleCommand((short) shopIndex);
				}
			} else {
				
				if (screen.currentTab == 0) {
					String welcomeText = GameUtils.formatString(R.string.SHOP_WELCOME,
							new Object[] { ""} );
					screen.welcomeText.setText(welcomeText);
					
					// Old content is removed first so the new list is not stacked under the
					// previous tab's views.
					if (screen.contentLayout.getChildCount() > 0) {
						screen.contentLayout.removeAllViews();
					}
					
					screen.showItemList();
				} else {
					
					if (screen.contentLayout.getChildCount() > 0) {
						screen.contentLayout.removeAllViews();
					}
					screen.showSlotGrid();
				}
			}
		}
	}
}

/*
 * Stores the clicked view's id in the shop's selectedIndex before firing event 1, so the event
 * sees it.
 */
package game.android.view;

import android.view.View;

final class ShopIdClickListener implements View.OnClickListener
{
	private ShopPanelView shop;
	
	ShopIdClickListener(ShopPanelView shop)
	{
		this.shop = shop;
	}

	@Override
	public final void onClick(View v)
	{
		shop.selectedIndex = v.getId();
		shop.fireEvent(1);
	}
}

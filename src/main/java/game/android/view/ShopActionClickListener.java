/*
 * Forwards any click to the shop panel as event 10, whatever view was clicked.
 */
package game.android.view;

import android.view.View;

final class ShopActionClickListener implements View.OnClickListener
{
	private ShopPanelView shop;
	
	ShopActionClickListener(ShopPanelView shop)
	{
		this.shop = shop;
	}

	@Override
	public final void onClick(View v)
	{
		shop.fireEvent(10);
	}
}

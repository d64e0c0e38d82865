/*
 * Forwards any click to the shop panel as event 2, whatever view was clicked.
 */
package game.android.view;

import android.view.View;

final class ShopCodeClickListener implements View.OnClickListener
{
	private ShopPanelView shop;
	
	ShopCodeClickListener(ShopPanelView shop)
	{
		this.shop = shop;
	}

	@Override
	public final void onClick(View v)
	{
		shop.fireEvent(2);
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ItemTitleClickListener
	implements android.view.View.OnClickListener
{

	ItemTitleClickListener(ShopView shopview)
	{
		owner = shopview;
	}

	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// Returns after the click sound when there is no item list or no selected item.
		if(owner.items == null)
			return;
		Item iteminfo2 = (Item)owner.items.get(owner.selectedIndex);
		boolean flag = false;
		if(iteminfo2 == null)
			return;
		// Only items of kind 27 do anything further.
		if(iteminfo2.kind == 27)
			flag = true;
		if(flag)
		{
			int i = iteminfo2.getColorCode();
			// The pet of the item is asked from the server (reply 43).
			World.sendUrl(World.buildPetUrl(-1, i));
			MainView.setNextScreen(43);
		}
	}

	private ShopView owner;
}

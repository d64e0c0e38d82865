package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ClearChildrenListener implements View.OnClickListener
{
	private ItemDetailPanel list;
	
	ClearChildrenListener(ItemDetailPanel list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View view)
	{
		// With no host there is nothing to clear, and no click sound plays.
		if(list.detailHost != null)
		{
			GameUtils.playSound(1);
			list.detailHost.removeAllViews();
		}
	}
}

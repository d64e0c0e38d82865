package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SelectToggleListener implements View.OnClickListener
{
	private OBLayout owner;
	
	SelectToggleListener(OBLayout owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// This flips the shared flag that drawPanel passes to the scene to choose the pressed or
		// normal bitmap.
		owner.selected = !owner.selected;
		view.setSelected(owner.selected);
		if(owner.selected)
		{
			MainActivity.mainView.currentState = MainView.findAvailableBattlePlayer(0);
		}
	}
}

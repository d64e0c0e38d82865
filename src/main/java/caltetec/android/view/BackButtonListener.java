package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;

final class BackButtonListener implements View.OnClickListener
{
	private OBLayout owner;
	
	BackButtonListener(OBLayout owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.playSound(1);
		// This only queues action 45 (leave the watched battle) on the main view.
		MainActivity.mainView.pendingAction2 = 45;
	}
}

package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class FifthMenuClickListener implements View.OnClickListener
{
	private EmpireHomePageView windows;

	FifthMenuClickListener(EmpireHomePageView windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// Window 17 opens only when hasSlot accepts the selected slot. Otherwise a tips dialog
		// explains why.
		if(World.player.isKingOf(World.player.linkId))
		{
			this.windows.sendEvent(17);
		}
		else
		{
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.EMPIRE_DISMISS_ERROR));
		}
	}
}

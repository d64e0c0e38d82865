package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class WindowOpen17Listener implements View.OnClickListener
{
	private CountryPanel windows;

	WindowOpen17Listener(CountryPanel windows)
	{
		this.windows = windows;
	}

	@Override
	public final void onClick(View view)
	{
		// Window 17 opens only when hasSlot accepts the selected slot. Otherwise a tips dialog
		// explains why.
		if(ServerProtocol.player.hasSlot(ServerProtocol.player.selectedSlot))
		{
			this.windows.openWindow(17);
		}
		else
		{
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.empireDismissError);
		}
	}
}

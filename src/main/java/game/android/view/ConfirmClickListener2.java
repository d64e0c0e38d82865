/*
 * On click, plays sound 1 and opens window 1 with the owner's pushButtons. When GameUtils allows a
 * request, it then sends a password URL built with byte 4.
 */
package game.android.view;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener
{
	private SettingsView owner;

	ConfirmClickListener2(SettingsView v)
	{
		this.owner = v;
	}

	public final void onClick(View view)
	{
		caltetec.android.game.GameUtils.playSound(1);
		caltetec.android.game.GameUtils.openWindow(1, this.owner.pushButtons);

		if (caltetec.android.game.GameUtils.canSendRequest())
		{
			String url = caltetec.android.game.ServerProtocol.buildPasswordUrl((byte)4, null);
			caltetec.android.game.ServerProtocol.sendRequest(url);
			// Pending command 28 is set only after the request has gone out.
			caltetec.android.game.GameView.setPendingCommand(28);
		}
	}
}

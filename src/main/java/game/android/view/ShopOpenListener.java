package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;

final class ShopOpenListener implements View.OnClickListener
{
	private ChatBarPanel owner;
	
	ShopOpenListener(ChatBarPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.playSound(1);
		// This only queues action 45 on the game view. Nothing opens directly here.
		MainActivity.gameView.nextAction = 45;
	}
}

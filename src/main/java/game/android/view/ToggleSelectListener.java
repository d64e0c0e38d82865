package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ToggleSelectListener implements View.OnClickListener
{
	private ChatBarPanel owner;
	
	ToggleSelectListener(ChatBarPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.playSound(1);
		// This flips the shared flag that drawPanel passes to the scene to choose the pressed or
		// normal bitmap.
		owner.selected = !owner.selected;
		view.setSelected(owner.selected);
		if(owner.selected)
		{
			MainActivity.gameView.animationStep = GameView.findFreeIndex(0);
		}
	}
}

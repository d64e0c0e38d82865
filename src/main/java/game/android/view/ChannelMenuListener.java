package game.android.view;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ChannelMenuListener implements View.OnClickListener
{
	final ChatBarPanel owner;
	
	ChannelMenuListener(ChatBarPanel outer)
	{
		owner = outer;
	}
	
	@Override
	public final void onClick(View view)
	{
		GameUtils.hideSoftInput();
		// The menu is built once into GameView.chatLayer. Later clicks only toggle whether it is
		// attached.
		if(GameView.chatLayer == null)
		{
			GameView.chatLayer = new AbsoluteLayout(owner.context);
			int yPos = 0;
			int idx = 0;
			// There is one row per insertEmotionLabel entry. The background is 58 px for the first
			// row, 44 for the last and 36 otherwise, and yPos accumulates so the backgrounds
			// stack.
			for(; idx < GameUtils.insertEmotionLabel.length; idx++)
			{
				ImageView divider = new ImageView(owner.context);
				int height = 36;
				if(idx == 0)
				{
					divider.setBackgroundResource(R.drawable.window_4_3);
					height = 58;
				}
				else if(idx == GameUtils.insertEmotionLabel.length - 1)
				{
					divider.setBackgroundResource(R.drawable.window_4_1_1);
					height = 44;
				}
				else
				{
					divider.setBackgroundResource(R.drawable.window_4_2);
					height = 36;
				}
				owner.layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, yPos);
				GameView.chatLayer.addView(divider, owner.layoutParams);
				yPos += height;
				LabelButton emotionBtn = new LabelButton(owner.context);
				StateListDrawable stateDrawable = new StateListDrawable();
				stateDrawable.addState(ChatBarPanel.PRESSED_ENABLED_STATE_SET, 
									 owner.getResources().getDrawable(R.drawable.list_3_2));
				stateDrawable.addState(ChatBarPanel.ENABLED_STATE_SET, 
									 owner.getResources().getDrawable(R.drawable.list_3_1));
				emotionBtn.setBackgroundDrawable(stateDrawable);
				emotionBtn.setOnClickListener(new ChatSendClickListener(this));
				emotionBtn.setTextColor(-16777216);
				emotionBtn.setText(GameUtils.insertEmotionLabel[idx]);
				// The button id is the row index.
				emotionBtn.setId(idx);
				// Buttons follow a fixed 36 px grid offset by 22 (row 0 at 22, row 1 at 58),
				// independent of yPos.
				owner.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, idx * 36 + 22);
				GameView.chatLayer.addView(emotionBtn, owner.layoutParams);
			}
		}
		// Each click toggles the menu. An attached menu is removed, and a detached one is added at
		// (75, 76) with wrap-content size.
		if(GameView.chatLayer != null)
		{
			if(GameView.chatLayer.getParent() != null)
			{
				MainActivity.rootLayout.removeView(GameView.chatLayer);
			}
			else
			{
				owner.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75, 76);
				MainActivity.rootLayout.addView(GameView.chatLayer, owner.layoutParams);
			}
		}
	}
}

package caltetec.android.view;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class SystemIconListener implements View.OnClickListener
{
	// Built once and kept, like the other chat bars' menus.
	static AbsoluteLayout insertMenu = null;

	final OBLayout owner;
	
	SystemIconListener(OBLayout outer)
	{
		owner = outer;
	}
	
	@Override
	public final void onClick(View view)
	{
		Common.clearInput();
		// The menu is built once into insertMenu. Later clicks only toggle whether it is
		// attached.
		if(insertMenu == null)
		{
			insertMenu = new AbsoluteLayout(owner.context);
			int yPos = 0;
			int idx = 0;
			// There is one row per moreMenuItems entry. The background is 58 px for the first
			// row, 44 for the last and 36 otherwise, and yPos accumulates so the backgrounds
			// stack.
			for(; idx < Common.moreMenuItems.length; idx++)
			{
				ImageView divider = new ImageView(owner.context);
				int height = 36;
				if(idx == 0)
				{
					divider.setBackgroundResource(R.drawable.window_4_3);
					height = 58;
				}
				else if(idx == Common.moreMenuItems.length - 1)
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
				insertMenu.addView(divider, owner.layoutParams);
				yPos += height;
				Button_MMO2 emotionBtn = new Button_MMO2(owner.context);
				StateListDrawable stateDrawable = new StateListDrawable();
				stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, 
									 owner.getResources().getDrawable(R.drawable.list_3_2));
				stateDrawable.addState(new int[] { android.R.attr.state_enabled }, 
									 owner.getResources().getDrawable(R.drawable.list_3_1));
				emotionBtn.setBackgroundDrawable(stateDrawable);
				emotionBtn.setOnClickListener(new ItemListener(owner));
				emotionBtn.setTextColor(-16777216);
				emotionBtn.setText(Common.moreMenuItems[idx]);
				// The button id is the row index.
				emotionBtn.setId(idx);
				// Buttons follow a fixed 36 px grid offset by 22 (row 0 at 22, row 1 at 58),
				// independent of yPos.
				owner.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, idx * 36 + 22);
				insertMenu.addView(emotionBtn, owner.layoutParams);
			}
		}
		// Each click toggles the menu. An attached menu is removed, and a detached one is added at
		// (75, 76) with wrap-content size.
		if(insertMenu != null)
		{
			if(insertMenu.getParent() != null)
			{
				MainActivity.rootLayout.removeView(insertMenu);
			}
			else
			{
				owner.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75, 76);
				MainActivity.rootLayout.addView(insertMenu, owner.layoutParams);
			}
		}
	}

	// An entry of the insert menu; the button id is the entry index.
	static final class ItemListener implements View.OnClickListener {
		private OBLayout owner;

		ItemListener(OBLayout owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View v) {
			MainActivity.rootLayout.removeView(insertMenu);
			MainView.openMenu(v.getId(), (short) 92, OBLayout.chatInput, owner.context);
		}
	}
}

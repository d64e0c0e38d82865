package caltetec.android.view;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Shows or hides the insert menu (face, item, mission) of the watched battle's chat.
final class SystemIconListener implements View.OnClickListener {
	// Built once and kept, like the other chat bars' menus.
	static AbsoluteLayout insertMenu = null;

	private OBLayout owner;

	SystemIconListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		if (insertMenu == null) {
			insertMenu = new AbsoluteLayout(owner.context);
			int y = 0;
			for (int i = 0; i < Common.moreMenuItems.length; i++) {
				ImageView background = new ImageView(owner.context);
				int height;
				if (i == 0) {
					background.setBackgroundResource(R.drawable.window_4_3);
					height = 58;
				} else if (i == Common.moreMenuItems.length - 1) {
					background.setBackgroundResource(R.drawable.window_4_1_1);
					height = 44;
				} else {
					background.setBackgroundResource(R.drawable.window_4_2);
					height = 36;
				}
				insertMenu.addView(background, new AbsoluteLayout.LayoutParams(246, height, 0, y));
				y += height;
				Button_MMO2 button = new Button_MMO2(owner.context);
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, owner.getResources().getDrawable(R.drawable.list_3_2));
				drawable.addState(new int[] { android.R.attr.state_enabled }, owner.getResources().getDrawable(R.drawable.list_3_1));
				button.setBackgroundDrawable(drawable);
				button.setOnClickListener(new ItemListener(owner));
				button.setTextColor(Color.BLACK);
				button.setText(Common.moreMenuItems[i]);
				button.setId(i);
				insertMenu.addView(button, new AbsoluteLayout.LayoutParams(232, 36, 7, i * 36 + 22));
			}
		}
		if (insertMenu.getParent() != null) {
			MainActivity.rootLayout.removeView(insertMenu);
		} else {
			MainActivity.rootLayout.addView(insertMenu, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 75, 76));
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

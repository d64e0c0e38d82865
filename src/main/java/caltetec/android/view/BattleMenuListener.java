package caltetec.android.view;

import android.view.View;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.World;

final class BattleMenuListener implements View.OnClickListener {
	private BattleLayout panel;

	BattleMenuListener(BattleLayout battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// The view id indexes AndroidText.battleMenuItems. The menu panel is hidden before the preset
		// phrase is sent.
		int id = v.getId();
		panel.menuVisible = false;
		Common.setShown(panel.menuVisible, panel.menuPanel);
		World.sendChat(AndroidText.battleMenuItems[id]); //发送默认语句
	}
}

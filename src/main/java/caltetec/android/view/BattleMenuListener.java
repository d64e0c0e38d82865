package caltetec.android.view;

import android.view.View;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.World;

// A phrase of the battle phrase menu: closes the menu and says the phrase in chat.
final class BattleMenuListener implements View.OnClickListener {
	private BattleLayout owner;

	BattleMenuListener(BattleLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		int id = v.getId();
		owner.menuVisible = false;
		Common.setShown(owner.menuVisible, owner.menuPanel);
		World.sendChat(AndroidText.battleMenuItems[id]);
	}
}

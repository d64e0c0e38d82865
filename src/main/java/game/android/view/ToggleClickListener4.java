package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.core.Language;
import caltetec.android.game.ServerProtocol;

final class ToggleClickListener4 implements View.OnClickListener {
	private BattleMenuView panel;

	ToggleClickListener4(BattleMenuView battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// The view id indexes Language.defaultWords. The skill layout is hidden before the preset
		// phrase is sent.
		int id = v.getId();
		panel.chatVisible = false;
		GameUtils.setChildrenVisible(panel.chatVisible, panel.skillLayout);
		ServerProtocol.sendChat(Language.defaultWords[id]); //发送默认语句
	}
}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameView;

final class ChannelClickListener2 implements View.OnClickListener {
	private BattleMenuView panel;

	ChannelClickListener2(BattleMenuView battleMenuView) {
		panel = battleMenuView;
	}

	@Override
	public final void onClick(View v) {
		// The view id indexes ChatPanel.channelCodes, so ids must stay within that array. The hint
		// then names the chosen channel.
		GameView.screenCode = ChatPanel.channelCodes[v.getId()];
		MainActivity.rootLayout.removeView(GameView.bottomLayout);
		ChatPanel.setChannelIcon(GameView.screenCode, BattleMenuView.channelIcon);
		BattleMenuView.chatInput.setHint(
				"<" + ChatPanel.getChannelName(GameView.screenCode) + "\u804a\u5929>");
	}
}

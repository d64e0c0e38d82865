/*
 * On click, removes the chat layer from the root layout and then opens menu 92 through
 * GameUtils.openMenu with the clicked view's id, the chat input field and the owner's context.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ChatSendClickListener implements View.OnClickListener {
	private ChannelMenuListener panel;

	ChatSendClickListener(ChannelMenuListener channelMenuListener) {
		panel = channelMenuListener;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		MainActivity.rootLayout.removeView(GameView.chatLayer);
		GameUtils.openMenu(id, (short) 92, ChatBarPanel.chatInput, panel.owner.context);
	}
}

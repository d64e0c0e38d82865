package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

/** Sets the chat channel from the clicked view and updates the input hint. */
final class ChatHintClickListener implements View.OnClickListener {
    private ShowChatWindowClickListener owner;
	ChatHintClickListener(ShowChatWindowClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// The view id must be a valid index into channelCodes; screenCode is set first because the
		// icon and hint read it.
		GameView.screenCode = ChatPanel.channelCodes[view.getId()];
		MainActivity.rootLayout.removeView(GameView.farmLayer);
		ChatPanel.setChannelIcon(GameView.screenCode, ChatPanel.channelIcon);
		// The hint reads "<" + channel name + chat label + ">".
		ChatPanel.inputBox.setHint("<"+ChatPanel.getChannelName(GameView.screenCode)+GameUtils.getString(R.string.CHAT)+">");
	}
}

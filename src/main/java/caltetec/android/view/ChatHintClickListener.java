/*
 * Switches the chat channel when one of the channel views is clicked: the view's id selects the
 * channel code, the channel popup is removed, and the label icon and input hint are set for the
 * new channel.
 */
package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/** Sets the chat channel from the clicked view and updates the input hint. */
final class ChatHintClickListener implements View.OnClickListener {
    private ShowChatWindowClickListener owner;
	ChatHintClickListener(ShowChatWindowClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// The clicked view's id is used directly as an index, so each channel view's id must be a
		// valid index into channelCodes.
		MainView.keyCodeA = ChatView.channelCodes[view.getId()];
		MainActivity.rootLayout.removeView(MainView.chatPanel2);
		ChatView.setChannelIcon(MainView.keyCodeA, ChatView.label);
		ChatView.chatInput.setHint("<"+ChatView.channelName(MainView.keyCodeA)+Common.getString(R.string.CHAT)+">");
	}
}

/*
 * Switches the chat channel when a channel button is clicked. The button's view id indexes
 * ChatView.channelCodes, the channel picker is removed, and the chat avatar and input hint both
 * follow the new code stored in MainView.keyCodeA.
 */
package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class ChannelClickListener implements View.OnClickListener {
    private MainLayout panel;

    ChannelClickListener(MainLayout panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        MainView.keyCodeA = ChatView.channelCodes[view.getId()];
        MainActivity.rootLayout.removeView(MainView.channelPicker);
        ChatView.setChannelIcon(MainView.keyCodeA, MainLayout.chatAvatar);
        MainLayout.chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
    }
}

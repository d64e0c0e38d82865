package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameView;

final class ChannelClickListener implements View.OnClickListener {
    private PetPanel panel;

    ChannelClickListener(PetPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The view id indexes channelCodes.
        GameView.screenCode = ChatPanel.channelCodes[view.getId()];
        MainActivity.rootLayout.removeView(GameView.countryLayer);
        ChatPanel.setChannelIcon(GameView.screenCode, PetPanel.channelIcon);
        // The hint wraps the channel name in angle brackets with a fixed suffix.
        PetPanel.chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + "\u804a\u5929>");
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class MailSendClickListener implements View.OnClickListener {
    private MarketView owner;

    MailSendClickListener(MarketView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // The count is raised before either request is built, so whichever request is sent carries
        // the new value.
        GameView.count++;

        // This request is a fallback and is replaced below whenever chatTitle is neither null nor
        // empty.
        String text = ServerProtocol.buildValueUrl(3, GameUtils.getStringArrayFormatted(GameUtils.zeroBytes), null,
                GameView.count);
        boolean flag = !((ServerProtocol.chatTitle == null) || ServerProtocol.chatTitle.equals(""));

        if (flag) {
            text = ServerProtocol.buildValueUrl(2, 0, ServerProtocol.chatTitle, GameView.count);
        }
        ServerProtocol.sendRequest(text);
        GameView.setPendingCommand(93);
    }

}

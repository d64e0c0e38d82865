package game.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class SendKeyListener implements View.OnKeyListener {
    private PetPanel panel;

    SendKeyListener(PetPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 66 is Enter, 4 is Back; action 1 is key up, so one send per press.
        if((keyCode == 66 || keyCode == 4) && (event.getAction() == 1)) {
            if(ServerProtocol.hasPendingState()) {
                // With a pending state, Back returns without sending; Enter first sends the
                // pending view.
                if(keyCode == 4) {
                    return false;
                }

                ServerProtocol.sendPendingView();
            }

            PetPanel.hideSoftKeyboard();
            // The HTML round trip converts emotion tags, then reduces the text to plain text.
            String message = Html.fromHtml(GameUtils.convertEmotionTags(Html.toHtml(((PasswordEditText)view).getText()))).toString();
            ServerProtocol.sendChat(message);
            PetPanel.chatInput.setText("");
            PetPanel.chatInput.setVisibility(4);
            PetPanel.sysIcon.setVisibility(4);
            PetPanel.channelIcon.setVisibility(4);
            MainActivity.rootLayout.removeView(GameView.layerBattle);
            if(GameView.countryLayer != null && (GameView.countryLayer.getParent() != null)) {
                MainActivity.rootLayout.removeView(GameView.countryLayer);
            }
        }

        // Always false, so the event is never consumed.
        return false;
    }
}

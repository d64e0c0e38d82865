package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class InfoClickListener implements View.OnClickListener {
    private PetPanel panel;

    InfoClickListener(PetPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The view id indexes nearbyPlayers; ids out of range are ignored.
        if(id < 0 || id >= PetPanel.nearbyPlayers.size()) {
            return;
        }

        Actor actor = ((Actor)PetPanel.nearbyPlayers.elementAt(view.getId()));
        if(actor != null) {
            Vector options = new Vector();
            // When the player is its own parent, the first option is kickout; otherwise goAway.
            if(ServerProtocol.player.parent == ServerProtocol.player) {
                options.addElement(UiText.kickout);
            }
            else {
                options.addElement(UiText.goAway);
            }

            // VIEW_INFO is always the second option.
            options.addElement(GameUtils.getString(R.string.VIEW_INFO));
            String[] items = new String[options.size()];
            options.copyInto(((Object[])items));
            // The panel gets the actor as its target and is posted through the dialog handler.
            ListPanel listPanel = ListPanel.create(this.panel.context, ((short)535), items, true, actor.nameKey, null);
            listPanel.setTarget(actor);
            if(listPanel != null) {
                listPanel.addBackdrop(MainActivity.dialogLayer);
                Message message = GameView.dialogHandler.obtainMessage(50, ((Object)listPanel));
                GameView.dialogHandler.sendMessage(message);
            }
        }
    }
}

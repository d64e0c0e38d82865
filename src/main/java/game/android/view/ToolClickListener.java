/*
 * Inserts the clicked emotion into the pet panel's chat input, with the clicked view's id choosing
 * the emotion. The battle layer is removed from the root layout before the insert.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ToolClickListener implements View.OnClickListener {
    private PetPanel panel;

    ToolClickListener(PetPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        MainActivity.rootLayout.removeView(GameView.layerBattle);
        GameUtils.insertEmotion(id, ((short)31), PetPanel.chatInput, this.panel.context);
    }
}

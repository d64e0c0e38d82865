/*
 * Handles a click on a building row: row 0 is refused with a tip, and any other row stores its id
 * as the owner's selection and triggers action 14.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class ChoiceClickListener implements View.OnClickListener {
    private BuildingListAdapter adapter;
    private int index;

    ChoiceClickListener(BuildingListAdapter adapter, int index) {
        super();
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 gets the cannot-pull-down-palace tip and no action is sent.
        if(this.index != 0) {
            this.adapter.owner.selectedId = this.adapter.owner.ids[this.index];
            this.adapter.owner.onAction(14);
        }
        else {
            GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.cannotPulldownPalace);
        }
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotAction0Listener implements View.OnClickListener {

    SlotAction0Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 0 of group 0; the cons index and both selectOption arguments must match.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, this.owner.cons[0]);
        FilterView.selectOption(0, (byte)0);
    }

    private FilterView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotAction1Listener implements View.OnClickListener {

    SlotAction1Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 1 of group 0; the cons index and the selectOption arguments must agree.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cons[0]);
        FilterView.selectOption(0, (byte)1);
    }

    private FilterView owner;
}

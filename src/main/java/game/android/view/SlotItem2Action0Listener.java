package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotItem2Action0Listener implements View.OnClickListener {

    SlotItem2Action0Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 0 of group 2; the cons index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, this.owner.cons[2]);
        FilterView.selectOption(2, (byte)0);
    }

    private FilterView owner;
}

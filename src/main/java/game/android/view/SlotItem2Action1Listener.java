package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotItem2Action1Listener implements View.OnClickListener {

    SlotItem2Action1Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 1 of group 2; the cons index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cons[2]);
        FilterView.selectOption(2, (byte)1);
    }

    private FilterView owner;
}

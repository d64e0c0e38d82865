package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotItem1Action1Listener implements View.OnClickListener {

    SlotItem1Action1Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 1 of group 1; the cons index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cons[1]);
        FilterView.selectOption(1, (byte)1);
    }

    private FilterView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SlotItem1Action3Listener implements View.OnClickListener {

    SlotItem1Action3Listener(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Option 3 of group 1; the cons index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(3, this.owner.cons[1]);
        FilterView.selectOption(1, (byte)3);
    }

    private FilterView owner;
}

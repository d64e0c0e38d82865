package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot1Action0Listener implements View.OnClickListener {

    BagSlot1Action0Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 0 in cell group 1; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, this.owner.cells[1]);
        ShopDialogView.selectOption(1, (byte)0);
    }

    private ShopDialogView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot1Action2Listener implements View.OnClickListener {

    BagSlot1Action2Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 2 in cell group 1; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(2, this.owner.cells[1]);
        ShopDialogView.selectOption(1, (byte)2);
    }

    private ShopDialogView owner;
}

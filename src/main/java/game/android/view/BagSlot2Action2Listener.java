package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot2Action2Listener implements View.OnClickListener {

    BagSlot2Action2Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 2 in cell group 2; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(2, this.owner.cells[2]);
        ShopDialogView.selectOption(2, (byte)2);
    }

    private ShopDialogView owner;
}

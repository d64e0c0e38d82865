package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot2Action1Listener implements View.OnClickListener {

    BagSlot2Action1Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 1 in cell group 2; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cells[2]);
        ShopDialogView.selectOption(2, (byte)1);
    }

    private ShopDialogView owner;
}

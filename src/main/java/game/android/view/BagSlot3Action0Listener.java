package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot3Action0Listener implements View.OnClickListener {

    BagSlot3Action0Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 0 in cell group 3; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, this.owner.cells[3]);
        ShopDialogView.selectOption(3, (byte)0);
    }

    private ShopDialogView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagAction1Listener implements View.OnClickListener {

    BagAction1Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 1 in cell group 0; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cells[0]);
        ShopDialogView.selectOption(0, (byte)1);
    }

    private ShopDialogView owner;
}

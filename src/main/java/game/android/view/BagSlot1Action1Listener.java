package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class BagSlot1Action1Listener implements View.OnClickListener {

    BagSlot1Action1Listener(ShopDialogView owner) {
        this.owner = owner;
    }

    /**
     * Choice 1 in cell group 1; the cells index must equal the first selectOption argument.
     */
    public final void onClick(View view) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, this.owner.cells[1]);
        ShopDialogView.selectOption(1, (byte)1);
    }

    private ShopDialogView owner;
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 2 among cells[5] and records 2 as the choice for slot 5.
 */
final class ItemSlotFiveTwoClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotFiveTwoClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(2, owner.cells[5]);
        ShopDialogView.setChoice(5, (byte) 2);
    }
}

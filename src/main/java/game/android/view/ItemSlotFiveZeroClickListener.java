package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 0 among cells[5] and records 0 as the choice for slot 5.
 */
final class ItemSlotFiveZeroClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotFiveZeroClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, owner.cells[5]);
        ShopDialogView.setChoice(5, (byte) 0);
    }
}

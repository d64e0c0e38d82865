package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 0 among cells[6] and records 0 as the choice for slot 6.
 */
final class ItemSlotSixZeroClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotSixZeroClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(0, owner.cells[6]);
        ShopDialogView.setChoice(6, (byte) 0);
    }
}

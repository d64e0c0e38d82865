package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 6 among cells[4] and records 6 as the choice for slot 4.
 */
final class ItemSlotFourSixClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotFourSixClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(6, owner.cells[4]);
        ShopDialogView.setChoice(4, (byte) 6);
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 4 among cells[6] and records 4 as the choice for slot 6.
 */
final class ItemSlotSixFourClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotSixFourClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(4, owner.cells[6]);
        ShopDialogView.setChoice(6, (byte) 4);
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 2 among cells[6] and records 2 as the choice for slot 6.
 */
final class ItemSlotSixTwoClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotSixTwoClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(2, owner.cells[6]);
        ShopDialogView.setChoice(6, (byte) 2);
    }
}

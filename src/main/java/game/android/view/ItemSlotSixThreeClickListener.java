package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 3 among cells[6] and records 3 as the choice for slot 6.
 */
final class ItemSlotSixThreeClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotSixThreeClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(3, owner.cells[6]);
        ShopDialogView.setChoice(6, (byte) 3);
    }
}

package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 1 among cells[5] and records 1 as the choice for slot 5.
 */
final class ItemSlotFiveOneClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotFiveOneClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, owner.cells[5]);
        ShopDialogView.setChoice(5, (byte) 1);
    }
}

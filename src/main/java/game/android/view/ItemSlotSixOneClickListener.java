package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Selects option 1 among cells[6] and records 1 as the choice for slot 6.
 */
final class ItemSlotSixOneClickListener implements View.OnClickListener {
    private ShopDialogView owner;

    ItemSlotSixOneClickListener(ShopDialogView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        GameUtils.selectOnly(1, owner.cells[6]);
        ShopDialogView.setChoice(6, (byte) 1);
    }
}

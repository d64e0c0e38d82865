package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class ToggleSelectClickListener implements View.OnClickListener {
    private EquipBagPanel owner;

    ToggleSelectClickListener(EquipBagPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {

        // Clicks do nothing while a pending state exists.
        if (!ServerProtocol.hasPendingState()) {
            // 切换物品选择模式
            if (owner.slotViews[49].isSelected()) {
                // Leaving select mode always clears the toggle; with nothing selected no dialog is
                // shown.
                owner.slotViews[49].setSelected(false);

                // 确认丢弃已选择的物品
                boolean hasSelected = !owner.selectedItems.isEmpty();

                if (hasSelected) {
                    GameUtils.playSound(1);

                    String message = UiText.viewEquipDiscard + "\n";
                    // 遍历已选择的物品,显示丢弃确认对话框
                    for (int i = 0; i < owner.selectedItems.size(); i++) {
                        ItemInfo2 item = (ItemInfo2) owner.selectedItems.get(i);
                        // Each line shows the name and spareShortO count in red, for example
                        // "Sword X 2".
                        message += GameUtils.wrapFontColor(item.name + " X " + item.spareShortO, "#ff0000") + "\n";
                    }
                    message += UiText.viewMa;

                    PopupDialog dialog = PopupDialog.createShortDialog(GameView.appContext, (short) 265,
                            UiText.pleaseChoice, message);
                    if (dialog != null) {
                        dialog.setTag(owner.self);
                        Message msg = GameView.dialogHandler.obtainMessage(27, dialog);
                        GameView.dialogHandler.sendMessage(msg);
                    }
                }
            } else {
                // 启动物品选择模式
                owner.slotViews[49].setSelected(true);
                // Entering select mode clears both selection lists and drops any single-slot
                // highlight along with the content of panel 0.
                owner.selectedSlots.clear();
                owner.selectedItems.clear();

                if (owner.selectedSlotView != null && owner.selectedSlotView.isHighlighted()) {
                    owner.selectedSlotView.setHighlighted(false);
                    owner.selectedSlotView.invalidate();
                    owner.selectedSlotView = null;
                    owner.panels[0].removeAllViews();
                }
            }
        }
    }

}

package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import com.lannerio.soc.hk.MainActivity;

// Remove-building button of a building row, the bag's discard toggle, or the face picker's close.
final class DeleteClickListener implements View.OnClickListener {
	private EmpireBuildingView.BuildingAdapter adapter;
	private int index;
	private EquipView equipView;
	private FaceView faceView;

	DeleteClickListener(EmpireBuildingView.BuildingAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	DeleteClickListener(EquipView owner) {
		equipView = owner;
	}

	DeleteClickListener(FaceView owner) {
		faceView = owner;
	}

	@Override
	public final void onClick(View v) {
		if (adapter != null) {
			// The palace in slot 0 cannot be pulled down.
			if (index != 0) {
				adapter.view.selectedBuilding = adapter.view.buildings[index];
				adapter.view.sendEvent(14);
			} else {
				MainView.createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.CANNOT_PULLDOWN_PALACE));
			}
		} else if (equipView != null) {
			toggleDiscard(equipView);
		} else {
			if (faceView.getParent() != null) {
				MainActivity.rootLayout.removeView(faceView);
			}
			Common.clearInput();
		}
	}

	// The first tap starts picking bag items; the second asks to discard the picked ones (265).
	private static void toggleDiscard(EquipView owner) {

        // Clicks do nothing while a pending state exists.
        if (!World.hasPendingTutorial()) {
            // 切换物品选择模式
            if (owner.slotViews[49].isSelected()) {
                // Leaving select mode always clears the toggle; with nothing selected no dialog is
                // shown.
                owner.slotViews[49].setSelected(false);

                // 确认丢弃已选择的物品
                boolean hasSelected = !owner.selectedItems.isEmpty();

                if (hasSelected) {
                    Common.playSound(1);

                    String message = AndroidText.dropPrefix + "\n";
                    // 遍历已选择的物品,显示丢弃确认对话框
                    for (int i = 0; i < owner.selectedItems.size(); i++) {
                        Item item = (Item) owner.selectedItems.get(i);
                        // Each line shows the name and spareShortO count in red, for example
                        // "Sword X 2".
                        message += Common.colorText(item.name + " X " + item.count, "#ff0000") + "\n";
                    }
                    message += AndroidText.confirmSuffix;

                    MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 265,
                            AndroidText.dialogTitle, message, null, 0);
                    if (dialog != null) {
                        dialog.setCallback(owner.self);
                        Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
                        MainView.uiHandler2.sendMessage(msg);
                    }
                }
            } else {
                // 启动物品选择模式
                owner.slotViews[49].setSelected(true);
                // Entering select mode clears both selection lists and drops any single-slot
                // highlight along with the content of panel 0.
                owner.selectedViews.clear();
                owner.selectedItems.clear();

                if (owner.dragView != null) {
                    owner.dragView.setHighlighted(false);
                    owner.dragView.invalidate();
                    owner.dragView = null;
                    owner.slotLayouts[0].removeAllViews();
                }
            }
        }
    }
}

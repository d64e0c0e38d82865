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
	private static void toggleDiscard(EquipView view) {
		if (World.hasPendingTutorial()) {
			return;
		}
		if (view.slotViews[49].isSelected()) {
			view.slotViews[49].setSelected(false);
			if (!view.selectedItems.isEmpty()) {
				Common.playSound(1);
				String message = AndroidText.dropPrefix + "\n";
				for (int i = 0; i < view.selectedItems.size(); i++) {
					Item item = (Item) view.selectedItems.get(i);
					message += Common.colorText(item.name + " X " + item.count, "#ff0000") + "\n";
				}
				message += AndroidText.confirmSuffix;
				MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 265,
						AndroidText.dialogTitle, message, null, 0);
				if (dialog != null) {
					dialog.setCallback(view.self);
					Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
					MainView.uiHandler2.sendMessage(msg);
				}
			}
		} else {
			view.slotViews[49].setSelected(true);
			view.selectedViews.clear();
			view.selectedItems.clear();
			if (view.dragView != null) {
				view.dragView.setHighlighted(false);
				view.dragView.invalidate();
				view.dragView = null;
				view.slotLayouts[0].removeAllViews();
			}
		}
	}
}

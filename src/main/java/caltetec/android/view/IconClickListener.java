package caltetec.android.view;

import android.os.Message;
import android.view.View;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class IconClickListener implements View.OnClickListener {

	private AlchemistView detailPanel;

	IconClickListener(AlchemistView detailPanel) {
		this.detailPanel = detailPanel;
	}

	@Override
	public final void onClick(View paramView) {
		// The view id is used directly as the bag key. A key with no entry makes the click do
		// nothing.
		short currentSlot = (short)paramView.getId();
		this.detailPanel.item = World.player.bag.getItem(currentSlot);
		this.detailPanel.selectedId = currentSlot;

		if (detailPanel.item != null)
			switch(this.detailPanel.viewType) {
			case 195:
				this.detailPanel.showDetail();
				return;
				
			case 196:
				String str2 = this.detailPanel.item.describe();
				Vector localVector = new Vector();
				byte objClass = this.detailPanel.item.getCategory();

				boolean canDecompose = false;
				// Only item classes 1 and 2 add the decomposition option, so the vector ends with
				// zero or one entries.
				if ((objClass == 1) ||
						(objClass == 2))
					canDecompose = true;
					
				if (canDecompose)
					localVector.addElement(AndroidText.decomposeName);

				String[] arrayOfString = new String[localVector.size()];
				localVector.copyInto(arrayOfString);

				// The item's icon is looked up once per click, then passed to whichever dialog is
				// built.
				int iconResId = Common.getIconResource(this.detailPanel.item.sortOrder, this.detailPanel.item.grade);
				MessageTableMix cd = null;
				if (localVector.size() == 0) {
					cd = MessageTableMix.create(detailPanel.context, (short)39,
							Common.getItemName(this.detailPanel.item), str2, iconResId);
				} else if (localVector.size() == 1) {
					cd = MessageTableMix.createWithText(detailPanel.context, (short)39,
							Common.getItemName(this.detailPanel.item), str2, iconResId,
							arrayOfString[0]);
				} else if (localVector.size() == 2) {
					cd = MessageTableMix.createWithTextArray(detailPanel.context, (short)39,
							Common.getItemName(this.detailPanel.item), str2, iconResId,
							arrayOfString);
				}
				
				if (cd != null) {
					// The listener is set before the message is sent, so it is in place when the
					// handler takes the dialog.
					Message localMessage4 = MainView.uiHandler2.obtainMessage(38, cd);
					cd.setCallback(this.detailPanel);
					MainView.uiHandler2.sendMessage(localMessage4);
	
				}
				break;

		}
	}

}

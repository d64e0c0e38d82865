package game.android.view;

import android.os.Message;
import android.view.View;

import java.util.Vector;

import caltetec.android.game.Common;
import caltetec.android.game.GameMain;
import caltetec.android.game.GameWorld;
import caltetec.android.game.Texts;

final class TradeItemClickListener implements View.OnClickListener {

	private ItemDetailPanel detailPanel;

	TradeItemClickListener(ItemDetailPanel detailPanel) {
		this.detailPanel = detailPanel;
	}

	@Override
	public final void onClick(View paramView) {
		// The view id is used directly as the bag key. A key with no entry makes the click do
		// nothing.
		short currentSlot = (short)paramView.getId();
		this.detailPanel.item = GameWorld.player.bagList.getEntry(currentSlot);
		this.detailPanel.selectedIndex = currentSlot;

		if (detailPanel.item != null)
			switch(this.detailPanel.currentState) {
			case 195:
				this.detailPanel.showDetail();
				return;
				
			case 196:
				String str2 = this.detailPanel.item.describe();
				Vector localVector = new Vector();
				byte objClass = this.detailPanel.item.getItemClass();

				boolean canDecompose = false;
				// Only item classes 1 and 2 add the decomposition option, so the vector ends with
				// zero or one entries.
				if ((objClass == 1) ||
						(objClass == 2))
					canDecompose = true;
					
				if (canDecompose)
					localVector.addElement(Texts.decomposition);

				String[] arrayOfString = new String[localVector.size()];
				localVector.copyInto(arrayOfString);

				// experienceGain is drawn once per click from spareShortD and grade, then passed
				// to whichever dialog is built.
				int experienceGain = Common.randomInRange(this.detailPanel.item.spareShortD, this.detailPanel.item.grade);
				ConfirmDialog cd = null;
				if (localVector.size() == 0) {
					cd = ConfirmDialog.create(detailPanel.context, (short)39,
							Common.describeItem(this.detailPanel.item), str2, experienceGain);
				} else if (localVector.size() == 1) {
					cd = ConfirmDialog.create(detailPanel.context, (short)39,
							Common.describeItem(this.detailPanel.item), str2, experienceGain,
							arrayOfString[0]);
				} else if (localVector.size() == 2) {
					cd = ConfirmDialog.create(detailPanel.context, (short)39,
							Common.describeItem(this.detailPanel.item), str2, experienceGain,
							arrayOfString);
				}
				
				if (cd != null) {
					// The listener is set before the message is sent, so it is in place when the
					// handler takes the dialog.
					Message localMessage4 = GameMain.dialogHandler.obtainMessage(38, cd);
					cd.setListener(this.detailPanel);
					GameMain.dialogHandler.sendMessage(localMessage4);
	
				}
				break;

		}
	}

}

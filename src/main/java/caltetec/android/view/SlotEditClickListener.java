/*
 * Handles a tap on one of three troop slots. It first commits the notice and gold editors. Only
 * when the panel's isLeader and isSpecial are both set does it scroll down, show the keyboard,
 * copy each shown count into its edit field and swap the fields in, focusing the tapped slot.
 */
package caltetec.android.view;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.ScrollView;

import caltetec.android.main.Common;

final class SlotEditClickListener implements View.OnClickListener {
	
	private EmpireOverviewView panel;
	private int slotIndex;

	SlotEditClickListener(EmpireOverviewView panel, int slotIndex){
		this.panel = panel;
		this.slotIndex = slotIndex;
	}
	
	public final void onClick(View v) {
		EmpireOverviewView.commitNoticeEdit(panel);

		EmpireOverviewView.commitGoldEdit(panel);
		if(panel.isLeader && (panel.isSpecial)){
			panel.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			Common.showKeyboard();
			for(int i=0; i< 3; i++){
				panel.troopEdits[i].setText(panel.troopCounts[i].getText());
				panel.troopCounts[i].setVisibility(View.INVISIBLE);
				panel.troopEdits[i].setVisibility(View.VISIBLE);
			}
			panel.troopEdits[slotIndex].requestFocus();
			
			// Places the cursor after the copied count so typing appends to it; an empty field is
			// left as it is.
			Editable content = panel.troopEdits[slotIndex].getText();
			if (content.length() > 0) {
				Selection.setSelection(content, content.length());
			}
		}
	}

}

/*
 * Key handler that, for the Android back key (code 4), commits the owner's notice edit and
 * consumes the event; every other key is returned as unhandled.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener22 implements View.OnKeyListener {

	private EmpireOverviewView owner;

	BackKeyListener22(EmpireOverviewView context) {
		owner = context;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == 4) {
			EmpireOverviewView.commitNoticeEdit(owner);
			handled = true;
		}
		return handled;
	}
}

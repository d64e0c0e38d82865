package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Switches target selection on the watched battle; switching it on picks the first fighter.
final class SelectToggleListener implements View.OnClickListener {
	private OBLayout owner;

	SelectToggleListener(OBLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.selected = !owner.selected;
		v.setSelected(owner.selected);
		if (owner.selected) {
			MainActivity.mainView.currentState = MainView.findAvailableBattlePlayer(0);
		}
	}
}

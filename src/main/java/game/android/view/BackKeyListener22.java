package game.android.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener22 implements View.OnKeyListener {

	private CityInfoPanel owner;

	BackKeyListener22(CityInfoPanel context) {
		owner = context;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;

		// keyCode 4 is Back. It is consumed for both key down and key up, so commitNotice runs on
		// each.
		if (keyCode == 4) {
			CityInfoPanel.commitNotice(owner);
			handled = true;
		}
		return handled;
	}
}

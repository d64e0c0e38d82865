package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Action icon of an arena player row.
final class PlayerActionClickListener implements View.OnClickListener {

	private final ArenaView owner;
	private final int position;
	private final int mode;

	PlayerActionClickListener(ArenaView owner, int position, int mode) {
		this.owner = owner;
		this.position = position;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		// The view id is the target's rank: mode 2 challenges it, mode 4 (top list) asks for its
		// details.
		if (mode == 2) {
			World.sendUrl(World.buildStoreRequest((byte) 6, v.getId(), -1, -1));
			MainView.setNextScreen(118);
		} else if (mode == 4) {
			World.sendUrl(World.buildStoreRequest((byte) 9, 2, v.getId(), -1));
			MainView.setNextScreen(118);
		}
	}
}

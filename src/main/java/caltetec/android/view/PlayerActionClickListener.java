package caltetec.android.view;

import android.view.View;

import caltetec.android.main.ArenaPlayer;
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
		// The target is the rank of the row's player (the view id keeps the rank of the row the
		// icon was made for, also when the list reuses it): mode 2 challenges it, mode 4 (top
		// list) asks for its details.
		int rank = ((ArenaPlayer) owner.players.get(position)).power;
		if (mode == 2) {
			World.sendUrl(World.buildStoreRequest((byte) 6, rank, -1, -1));
			MainView.setNextScreen(118);
		} else if (mode == 4) {
			World.sendUrl(World.buildStoreRequest((byte) 9, 2, rank, -1));
			MainView.setNextScreen(118);
		}
	}
}

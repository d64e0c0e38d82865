package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Clean button of the arena cool-down: arena request 10 with 2.
final class CleanCooldownClickListener implements View.OnClickListener {

	private final ArenaView owner;

	CleanCooldownClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 10, 0, 0, 2));
		MainView.setNextScreen(118);
	}
}

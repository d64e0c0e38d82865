package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Sync button of the arena settings: arena request 7, whose reply shows the sync notice.
final class SyncButtonClickListener implements View.OnClickListener {

	private final ArenaView owner;

	SyncButtonClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 7, 0, -1, -1));
		MainView.setNextScreen(118);
	}
}

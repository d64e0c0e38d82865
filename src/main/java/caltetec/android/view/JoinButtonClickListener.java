package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Join button of the arena preview: arena request 1.
final class JoinButtonClickListener implements View.OnClickListener {

	private final ArenaView owner;

	JoinButtonClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 1, 0, -1, -1));
		MainView.setNextScreen(118);
	}
}

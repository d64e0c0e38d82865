package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Add button of the arena times: arena request 10 with 1.
final class AddTimesClickListener implements View.OnClickListener {

	private final ArenaView owner;

	AddTimesClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 10, 0, 0, 1));
		MainView.setNextScreen(118);
	}
}

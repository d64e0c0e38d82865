package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Shop button of the arena.
final class ShopButtonClickListener implements View.OnClickListener {

	private final ArenaView owner;

	ShopButtonClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 99, 0, -1, -1));
		MainView.setNextScreen(118);
	}
}

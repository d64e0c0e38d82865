package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Now-equip button of the arena settings: arena request 9.
final class EquipButtonClickListener implements View.OnClickListener {

	private final ArenaView owner;

	EquipButtonClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 9, 1, 0, -1));
		MainView.setNextScreen(118);
	}
}

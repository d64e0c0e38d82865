package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.World;

// Back button of the world map, unless a tutorial message holds the tap back.
final class WorldMapReturnListener implements View.OnClickListener {
	private WorldMapLayout owner;

	WorldMapReturnListener(WorldMapLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			MainActivity.mainView.clearViewStack();
		}
	}
}

package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.World;

final class WorldMapReturnListener implements View.OnClickListener {
	private WorldMapLayout mapView;

	WorldMapReturnListener(WorldMapLayout m) {
		this.mapView = m;
	}

	@Override
	public final void onClick(View v) {
		// onRequestSent runs only when handlePopupClick returns true for the clicked view.
		boolean result = World.handleMessageTouch(v, null);
		if (result) {
			MainActivity.mainView.clearViewStack();
		}
	}

}

package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.ServerProtocol;

final class ConfirmClickListener6 implements View.OnClickListener {
	private MapView mapView;

	ConfirmClickListener6(MapView m) {
		this.mapView = m;
	}

	@Override
	public final void onClick(View v) {
		// onRequestSent runs only when handlePopupClick returns true for the clicked view.
		boolean result = ServerProtocol.handlePopupClick(v, null);
		if (result) {
			MainActivity.instance.onRequestSent();
		}
	}

}

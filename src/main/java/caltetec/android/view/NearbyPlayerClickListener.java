package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.World;

// A player of the nearby players screen: requests that player's page (scene 41).
final class NearbyPlayerClickListener implements View.OnClickListener {
	private NearbyPlayerView owner;

	NearbyPlayerClickListener(NearbyPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		int index = v.getId();
		if (owner.nearbyPlayers != null && index >= 0 && index < owner.nearbyPlayers.size()) {
			Model model = (Model) owner.nearbyPlayers.elementAt(index);
			if (model != null) {
				MainView.currentNearbyId = model.modelId;
				MainView.nearbyViewType = 1;
				World.sendUrl(World.buildTradeUrl(model.modelId));
				MainView.setNextScreen(41);
			}
		}
	}
}

package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.World;

final class NearbyPlayerClickListener implements View.OnClickListener {
	private NearbyPlayerView owner;
	

	NearbyPlayerClickListener(NearbyPlayerView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		Common.playSound(1);
		// The view id indexes nearby players. A null list, an out-of-range index or a null entry
		// is ignored.
		int index = v.getId();
		if (this.owner.nearbyPlayers != null && index >= 0 && index < this.owner.nearbyPlayers.size()) {
			Model player = (Model)this.owner.nearbyPlayers.elementAt(index);
			if (player != null) {
				// Target and type index are set before the query is sent. Pending command 41 is
				// set afterwards.
				MainView.currentNearbyId = player.modelId;
				MainView.nearbyViewType = 1;
				String url = World.buildTradeUrl(player.modelId);
				World.sendUrl(url);
				MainView.setNextScreen(41);
			}
		}
	}
}

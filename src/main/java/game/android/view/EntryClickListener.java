package game.android.view;

import android.view.View;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class EntryClickListener implements View.OnClickListener {
	private PlayerPickView owner;
	

	EntryClickListener(PlayerPickView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// The view id indexes nearby players. A null list, an out-of-range index or a null entry
		// is ignored.
		int index = v.getId();
		if (this.owner.nearbyPlayers != null && index >= 0 && index < this.owner.nearbyPlayers.size()) {
			Actor player = (Actor)this.owner.nearbyPlayers.elementAt(index);
			if (player != null) {
				// Target and type index are set before the query is sent. Pending command 41 is
				// set afterwards.
				GameView.targetId2 = player.typeId;
				GameView.selectedTypeIndex = 1;
				String url = ServerProtocol.buildTidQuery(player.typeId);
				ServerProtocol.sendRequest(url);
				GameView.setPendingCommand(41);
			}
		}
	}
}

package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.WarInfo;

final class ListItemClickListener5 implements AdapterView.OnItemClickListener {

	private WarListPanel owner;

	ListItemClickListener5(WarListPanel context) {
		owner = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WarInfo warInfo = (WarInfo) owner.items.get(position);

        // Tapping the item that is already selected does nothing; the match is by reference, not
        // by content.
        if ((owner.worldInfo == null) || (owner.worldInfo != warInfo)) {
            owner.worldInfo = warInfo;
            // Cleared on each new selection. With no units it stays empty because no request is
            // sent.
            owner.setInfoText("");
			if (owner.worldInfo.units > 0) {
                String cmd = ServerProtocol.buildWmapUrl((byte) 1, owner.worldInfo.warId, owner.worldInfo.dateText());
				ServerProtocol.sendRequest(cmd);
				// Set only after the wmap request is sent for an entry with units.
				GameView.setPendingCommand(27);
			}
        }
	}
}

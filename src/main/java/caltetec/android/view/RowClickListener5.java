package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.main.WorldWar;

final class RowClickListener5 implements View.OnClickListener {

	private WorldWarView owner;
	private int position;

	RowClickListener5(WorldWarView.EmpireListAdapter adapter, int position) {
		owner = adapter.owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
        WorldWar warInfo = (WorldWar) owner.items.get(position);

        // Tapping the item that is already selected does nothing; the match is by reference, not
        // by content.
        if ((owner.world == null) || (owner.world != warInfo)) {
            owner.world = warInfo;
            // Cleared on each new selection; the reply (scene 27) fills in the joined countries.
            owner.setInfoText("");
            String cmd = World.buildWarRequest((byte) 1, owner.world.id, owner.world.time);
            World.sendUrl(cmd);
            MainView.setNextScreen(27);
        }
	}
}

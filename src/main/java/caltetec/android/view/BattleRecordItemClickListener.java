package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// A battle record row: replays that battle (arena request 8).
final class BattleRecordItemClickListener implements AdapterView.OnItemClickListener {

	private final ArenaView owner;

	BattleRecordItemClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The battle id of a record row is kept in chatColor.
		ArenaPlayer record = (ArenaPlayer) owner.players.get(position);
		World.sendUrl(World.buildStoreRequest((byte) 8, 0, record.chatColor, -1));
		MainView.setNextScreen(118);
	}
}

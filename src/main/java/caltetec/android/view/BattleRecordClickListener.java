package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Replay button of a battle record (arena request 8).
final class BattleRecordClickListener implements View.OnClickListener {

	private final ArenaView owner;
	private final int battleId;

	BattleRecordClickListener(ArenaView.BattleListAdapter adapter, int battleId) {
		this.owner = adapter.owner;
		this.battleId = battleId;
	}

	@Override
	public final void onClick(View v) {
		World.sendUrl(World.buildStoreRequest((byte) 8, 0, battleId, -1));
		MainView.setNextScreen(118);
	}
}

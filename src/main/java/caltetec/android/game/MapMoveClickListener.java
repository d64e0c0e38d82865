/*
 * Handles a map-move click: it first closes the open overlay by posting message 38, or clears the
 * pages when there is none, then either reports that the target is unreachable or queues a move
 * command.
 */
package caltetec.android.game;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

final class MapMoveClickListener implements View.OnClickListener {
	private GameView owner;
	private TradeItem target;
	
	MapMoveClickListener(GameView owner, TradeItem target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		if (owner.overlay != null) {
			Message message = GameView.dialogHandler2.obtainMessage(38, owner.overlay);
			GameView.dialogHandler2.sendMessage(message);
		} else {
			owner.clearPages();
		}
		int cost = target.cost;
		// Below 1000 the target counts as unreachable: a cost of 999 shows the tip, while 1000
		// builds a command from the target's grade and flag, the player's type id and the cost.
		if (cost < 1000) {
			GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.MAP_NO_ARRIVE)); // 到达不了
		} else {
			short sid = target.grade;
			int mapFlag = target.flag;
			int typeId = ServerProtocol.player.typeId;
			Command cmd = Command.newCommand(sid, mapFlag, typeId, cost);
			Command.queue.addElement(cmd); // 加入到队列中
			MainActivity.gameView.nextAction = 11;
		}
	}
}

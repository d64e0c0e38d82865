package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.Command;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class CreateItemClickListener implements View.OnClickListener {
	private TradeView owner;
	

	CreateItemClickListener(TradeView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		MainActivity.instance.onUserAction();
		// Acts only when the player's action type is 3; otherwise the click does nothing.
		if (ServerProtocol.player.actionType == 3) {
			Command command = Command.newCommand2(
				(byte)5,
				(byte)0,
				(byte)0,
				(short)0,
				(short)0,
				ServerProtocol.player.typeId);
			// The command is applied locally and then queued. The flushed queue is sent under flag
			// 18 before pending command 13 is set.
			command.execute();
			Command.queue.addElement(command);
			String url = ServerProtocol.buildFlagsUrl(18, Command.flushQueue(), false);
			ServerProtocol.sendRequest(url);
			GameView.setPendingCommand(13);
		}
	}
}

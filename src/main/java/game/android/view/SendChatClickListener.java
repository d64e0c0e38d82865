package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

/**
 * Click handler for {@link MarketView}.
 */
final class SendChatClickListener implements View.OnClickListener {
	private MarketView target;

	SendChatClickListener(MarketView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Capture form parameters
		GameView.count = 0;
		// The text is stored on ServerProtocol before it is checked, so even empty text replaces
		// the previous title.
		ServerProtocol.chatTitle = target.inputField.getText().toString();
		boolean validationError = (ServerProtocol.chatTitle == null || "".equals(ServerProtocol.chatTitle));

		// An empty input sends the other request type
		int valid = (validationError) ? 1 : 0;
		// Non-empty text sends request type 2 with the text. Empty text sends type 3 with an int
		// read from GameUtils.zeroBytes and no text.
		String url = valid == 0 
				? ServerProtocol.buildValueUrl(2, 0, ServerProtocol.chatTitle, GameView.count)
				: ServerProtocol.buildValueUrl(3, GameUtils.readInt32Checked(GameUtils.zeroBytes),
						null, GameView.count);

		ServerProtocol.sendRequest(url);
		GameView.setPendingCommand(93);

		// The current items are cleared once the request and pending command 93 have been issued.
		target.items.clear();
	}
}

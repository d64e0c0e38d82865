package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Click handler for {@link ExchangeView}.
 */
final class SendChatClickListener implements View.OnClickListener {
	private ExchangeView target;

	SendChatClickListener(ExchangeView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Capture form parameters
		MainView.lastCode2 = 0;
		// The text is stored on World before it is checked, so even empty text replaces
		// the previous title.
		ExchangeView.searchText = target.searchInput.getText().toString();
		boolean validationError = (ExchangeView.searchText == null || "".equals(ExchangeView.searchText));

		// An empty input sends the other request type
		int valid = (validationError) ? 1 : 0;
		// Non-empty text sends request type 2 with the text. Empty text sends type 3 with an int
		// read from Common.zeroBytes and no text.
		String url = valid == 0 
				? World.buildValueRequest(2, 0, ExchangeView.searchText, MainView.lastCode2)
				: World.buildValueRequest(3, Common.readInt32Checked(Common.zeroBytes),
						null, MainView.lastCode2);

		World.sendUrl(url);
		MainView.setNextScreen(93);

		// The current items are cleared once the request and pending command 93 have been issued.
		target.items.clear();
	}
}

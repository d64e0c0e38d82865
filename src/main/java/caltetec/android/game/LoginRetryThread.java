package caltetec.android.game;

import com.lantenor.empireCn.R;

/**
 * Background thread that tries logging in against the configured server URLs.
 * On success, resets game state and proceeds to either reconnecting or the
 * next screen; on failure shows an error dialog.
 */
final class LoginRetryThread extends Thread {
    /** The game view being updated. */
	private GameView gameView;

	/**
	 * Creates a new login retry thread.
	 *
	 * @param gameView the game view to update on result
	 */
	public LoginRetryThread(GameView gameView) {
		this.gameView = gameView;
	}

	/**
	 * Retries login across the list of server URLs up to 100 times.
	 * On success resets game state; on {@code -11} retries with a
	 * toggled flag and, after two toggles, moves on to the next server;
	 * on any other failure shows an error dialog.
	 */
	@Override
	public final void run() {
		// The result is discarded; the query is rebuilt for every attempt below.
		ServerProtocol.buildAnalyticsQuery();
		int serverCount = GameUtils.serverUrls.length;
		int lastServerIdx = serverCount - 1;
		int serverIdx = 0;
		int accountToggleCount = 0;
		int retryCount = 0;
		// The toggle count is never lowered, so the first server gets a second try and each later
		// -11 moves on at once.
		while (retryCount < 100) {
			// An empty serverUrls array makes this modulo throw ArithmeticException.
			serverIdx = serverIdx % serverCount;
			String url = GameUtils.serverUrls[serverIdx] + ServerProtocol.buildAnalyticsQuery();
			byte[] response = HttpFetcher.download(url, false);
			int result = ServerProtocol.parseLoginResult(response);
			// Any positive result counts as a successful login.
			if (result > 0) {
				GameUtils.accountLevel = 1;
				GameUtils.saveGameState();
				GameView.resetGameState();
				GameView.loading = false;
				// A reconnect ends here without changing the screen.
				if (GameUtils.isReconnecting) {
					GameView.busy4 = false;
					GameUtils.isReconnecting = false;
					return;
				}
				if (GameView.hasAlert) {
					GameView.hasAlert = false;
					return;
				}
				gameView.nextAction = 15;
				GameView.phase = 0;
				return;
			}
			// Only -11 is retried. -45 fails without a dialog, and every other code shows its
			// message.
			if (result != -11) {
				GameView.resetGameState();
				GameView.loading = false;
				gameView.nextAction = 1;
				String errMsg = GameUtils.getErrorMessage((byte) result);
				if (result != -45) {
					GameView.showItemDialog(GameUtils.getString(R.string.ERROR), errMsg);
				}
				return;
			}
			// isPaid is flipped for the next attempt and stays flipped if the loop ends.
			GameUtils.isPaid = !GameUtils.isPaid;
			++accountToggleCount;
			if (accountToggleCount < 2) {
				++retryCount;
				continue;
			}
			// After the last server, fall through to the maintenance error.
			if (serverIdx == lastServerIdx) {
				break;
			}
			++serverIdx;
			++retryCount;
		}
		GameView.resetGameState();
		GameView.loading = false;
		gameView.nextAction = 1;
		GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.SERVER_MAINTAIN));
		GameView.busy4 = true;
	}
}

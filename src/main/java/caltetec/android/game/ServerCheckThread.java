/*
 * Background thread that queries the server URLs in order until one returns a non-empty message
 * and shows it as an info dialog, or shows a maintenance error once the list runs out; both paths
 * clear the loading flag and set nextAction to 1.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

final class ServerCheckThread extends Thread {
	private GameView owner;
	
	public ServerCheckThread(GameView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		int urlCount = GameUtils.serverUrls.length;
		int lastIndex = urlCount - 1;
		int urlIndex = 0;
		for (int i = 0; i < 100; i++) {
			urlIndex %= urlCount;
			String url = GameUtils.serverUrls[urlIndex]; // 获取服务器的地址
			String email = ServerProtocol.buildEmailUrl(owner.statusText, owner.inputText);
			String html = ServerProtocol.extractError(HttpFetcher.download(url + email, false));
			if (html.length() > 0) { // 服务器正常
				GameView.loading = false;
				GameView.showItemDialog(GameUtils.getString(R.string.INFO), html);
				owner.nextAction = 1;
				return;
			}
			GameUtils.isPaid = !GameUtils.isPaid;
			// 第一个地址尝试两次，之后每次换下一个地址
			if (i + 1 >= 2) {
				if (urlIndex == lastIndex) {
					break;
				}
				urlIndex++;
			}
		}
		GameView.loading = false;
		GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.SERVER_MAINTAIN));
		owner.nextAction = 1;
	}
}

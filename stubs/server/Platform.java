package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in of the platform's log and push server, which the client's LantenorConnectManager posts
 * to on the game.server setting's address: /gamelog/getpromomsg.do (PushReceiver) answers one push
 * message as PushData.findElectSet reads it (a JSON array of promoType, title, msg, shortMsg,
 * noticeText; promoType 2 opens DialogActivity's message); the play and package logs
 * (/gamelog/gamelog.do) are taken and answered "ok"; the reward code server
 * (/gamelog/usecdkey.do, MainView.RewardCodeThread) pays a known code once a character and answers
 * in a line of text.
 */
final class Platform {

	static final String PUSH = "[{\"promoType\":\"2\",\"title\":\"News from the town\",\"msg\":\"The spring festival starts today.\","
			+ "\"shortMsg\":\"The spring festival\",\"noticeText\":\"A message from the game\"}]";

	private Platform() {
	}

	static void handle(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		byte[] body = (ex.getRequestURI().getPath().endsWith("/getpromomsg.do") ? PUSH : "ok").getBytes(StandardCharsets.UTF_8);
		answer(ex, body);
	}

	/**
	 * The form post of a reward code (pid, code): a code of State.rewardCodes gives its bronze to
	 * the character, once; the answer tells the reward, or why the code is refused.
	 */
	static void useCode(HttpExchange ex, State st) throws IOException {
		GameServer.Request r = new GameServer.Request(GameServer.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), "");
		String code = r.str("code").trim().toUpperCase();
		String text;
		synchronized (st) {
			State.Chara c = st.chara(r.num("pid", 0));
			Integer bronze = st.rewardCodes.get(code);
			if (c == null) {
				text = "Please log in again.";
			} else if (bronze == null) {
				text = r.str("code") + " is no reward code.";
			} else if (c.usedCodes.contains(code)) {
				text = "You have used the reward code " + code + " already.";
			} else {
				c.usedCodes.add(code);
				c.gold += bronze;
				text = "You received " + bronze + " bronze for the reward code " + code + ".";
			}
		}
		answer(ex, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}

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
 * (/gamelog/gamelog.do) are taken and answered "ok".
 */
final class Platform {

	static final String PUSH = "[{\"promoType\":\"2\",\"title\":\"News from the town\",\"msg\":\"The spring festival starts today.\","
			+ "\"shortMsg\":\"The spring festival\",\"noticeText\":\"A message from the game\"}]";

	private Platform() {
	}

	static void handle(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		byte[] body = (ex.getRequestURI().getPath().endsWith("/getpromomsg.do") ? PUSH : "ok").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}

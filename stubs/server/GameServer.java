package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's own game server, which is not part of this project: a small HTTP server
 * on 127.0.0.1 (JDK only) that answers the client's requests `GET /m/h?r=<code>&...` with binary
 * big-endian replies whose first byte is the request code, Content-Type audio/midi, in the layout
 * the client's parser for that code reads (World and MainView.handlePacket). It keeps plain
 * in-memory state made from the requests (State); fixed content stands in for what the client only
 * reads. A request it cannot serve gets an error reply with a message.
 *
 * Start it with `java server.GameServer [port]` (or -Dgame.server=127.0.0.1:port), default 8765,
 * or in-process with GameServer.start(port) / stop().
 */
public class GameServer {

	public static final int DEFAULT_PORT = 8765;

	private final State state = new State();
	private final HttpServer http;
	private final ExecutorService pool;

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.createContext("/gamelog/", Platform::handle);
		http.createContext("/gamelog/usecdkey.do", ex -> Platform.useCode(ex, state));
		http.start();
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port; see port()). */
	public static GameServer start(int port) {
		try {
			return new GameServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The port from args[0], else from -Dgame.server=host:port or -Dgame.server.port, else 8765. */
	static int portFrom(String[] args) {
		if (args != null && args.length > 0) {
			return Integer.parseInt(args[0]);
		}
		String server = System.getProperty("game.server");
		if (server != null && server.lastIndexOf(':') >= 0) {
			return Integer.parseInt(server.substring(server.lastIndexOf(':') + 1).trim());
		}
		return Integer.getInteger("game.server.port", DEFAULT_PORT);
	}

	public static void main(String[] args) {
		GameServer server = start(portFrom(args));
		System.out.println("Stand-in game server on http://127.0.0.1:" + server.port() + "/m/h?");
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (Boolean.getBoolean("game.server.log")) {
				System.out.println("server: " + ex.getRequestURI().getRawQuery());
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null || host.isEmpty()) {
				host = "127.0.0.1:" + port();
			}
			synchronized (state) {
				body = reply(new Request(q, host));
			}
		} catch (RuntimeException e) {
			body = Packet.error(15, "Server error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", "audio/midi");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Splits the query on & and = as the client builds it (values are not URL-encoded). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			if (!q.containsKey(key)) {
				q.put(key, value);
			}
		}
		return q;
	}

	/** One request: its parameters and the Host it came to (the address the replies advertise). */
	static final class Request {
		final Map<String, String> q;
		final String host;

		Request(Map<String, String> q, String host) {
			this.q = q;
			this.host = host;
		}

		String str(String key) {
			String v = q.get(key);
			if (v == null) {
				return "";
			}
			try {
				return URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				return v;
			}
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(q.get(key).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** Common.encodeBytes: hex of the bytes. */
		byte[] hex(String key) {
			String v = q.get(key);
			if (v == null || v.length() % 2 != 0 || !v.matches("[0-9a-fA-F]*")) {
				return new byte[0];
			}
			byte[] b = new byte[v.length() / 2];
			for (int k = 0; k < b.length; k++) {
				b[k] = (byte) Integer.parseInt(v.substring(2 * k, 2 * k + 2), 16);
			}
			return b;
		}

		/** Text the client sends as hex of UTF-8 (cn=, msg=, cmd=); plain text is taken as is. */
		String text(String key) {
			String v = q.get(key);
			if (v == null) {
				return "";
			}
			if (v.length() % 2 == 0 && v.matches("[0-9a-fA-F]+")) {
				return new String(hex(key), StandardCharsets.UTF_8);
			}
			return str(key);
		}

		/** The server address as the client puts it after "http://". */
		String address() {
			return host + "/m/h?";
		}
	}

	byte[] reply(Request r) {
		int code = r.num("r", -1);
		switch (code) {
		case 59:
			return Login.region(state, r);
		case 60:
			return Login.login(state, r, false);
		case 66:
			return Login.login(state, r, true);
		case 54:
			return Login.roleList(state, r);
		case 63:
			return Login.createRole(state, r);
		case 64:
			return Login.deleteRole(state, r);
		case 65:
			return Login.enterGame(state, r);
		case 68:
			return Login.editRole(state, r);
		case 112:
			return Login.resetPassword(state, r);
		case 115:
			return Login.accountMail(state, r);
		case 124:
			return Login.config();
		case 13:
			return Play.worldUpdate(state, r);
		case 12:
			return Play.heartbeat(state, r);
		case 15:
			return Play.action(state, r);
		case 18:
			return Play.leave(state, r);
		case 35:
			return Play.battleStart(state, r);
		case 30:
		case 36:
			return Play.battleTurn(state, r, code);
		case 33:
			return Play.battleEnd(state, r);
		default:
			return Screens.reply(state, r, code);
		}
	}
}

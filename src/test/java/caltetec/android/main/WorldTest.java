package caltetec.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The reply parsers of World against the replies of the stand-in server (so both agree on each
 * layout), and hand-made replies for the branches the stand-in does not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	static GameServer server;

	@BeforeClass
	public static void startServer() {
		server = GameServer.start(0);
		// as MainView sets it before the first request
		World.protocolVersion = World.protocolLimit;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The stand-in's reply to one request. */
	static byte[] ask(String query) throws IOException {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/m/h?" + query).openStream()) {
			return in.readAllBytes();
		}
	}

	static String hex(String text) {
		return Common.encodeBytes(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** A hand-made reply, big-endian as the server writes it. */
	static final class Reply {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Reply(int code) throws IOException {
			out.writeByte(code);
		}

		Reply b(int v) throws IOException { out.writeByte(v); return this; }
		Reply s(int v) throws IOException { out.writeShort(v); return this; }
		Reply i(int v) throws IOException { out.writeInt(v); return this; }
		Reply utf(String v) throws IOException { out.writeUTF(v); return this; }
		byte[] get() { return bytes.toByteArray(); }
	}

	/** A character on the stand-in: logs in (making the account), makes the role, returns its id. */
	static int newRole(String name) throws IOException {
		ask("r=60&un=" + name + "&pwd=pw");
		Vector made = new Vector();
		assertEquals(19, World.parseModelResponse(ask("r=63&un=" + name + "&cn=" + hex(name) + "&d=01020304"), made));
		Model m = (Model) made.elementAt(0);
		assertEquals(name, m.name);
		assertEquals(m.modelId, World.playerId);
		return m.modelId;
	}

	@Test
	public void regionReplyListsEntriesOrAMessage() throws IOException {
		assertEquals(1, World.parseLoginReply(ask("r=59")));
		assertTrue(Common.loginEntryValues[0].endsWith("/m/h?"));
		assertEquals("Local", Common.loginEntryNames[0]);

		assertEquals(-11, World.parseLoginReply(new Reply(59).b(0).utf("Busy").get()));
		assertEquals("Busy", MainView.inputText);
		assertEquals(-45, World.parseLoginReply(new Reply(59).b(-45).utf("Moved").utf("North").get()));
		assertEquals("North", World.serverName);
		// ids "id:flag": the names are kept; one flag 1 sets idFlag for good
		byte[] ids = new Reply(59).b(1).utf("n").utf("v").utf("i").b(3).utf("a:0").utf("b:1").utf("c:0").get();
		assertEquals(1, World.parseLoginReply(ids));
		assertArrayEquals(new String[]{"a", "b", "c"}, Common.idList);
		assertEquals(1, Common.idFlag);
		assertEquals(-5, World.parseLoginReply(new Reply(59).b(1).utf("n").utf("v").utf("i").b(1).utf("a").get()));
		assertEquals(-11, World.parseLoginReply(new Reply(60).get()));
	}

	@Test
	public void loginReplyFillsAccountRolesAndServers() throws IOException {
		int id = newRole("Ann");
		assertTrue(World.parseLoginResult(ask("r=60&un=Ann&pwd=bad")) < 0);
		assertEquals("Wrong password.", Common.errorMessage);

		assertEquals(0, World.parseLoginResult(ask("r=60&un=Ann&pwd=pw")));
		assertNotNull(Common.userId);
		assertEquals("key-" + Common.userId, Common.loginKey);
		assertEquals(id, World.characterId);
		assertEquals("session-" + Common.userId, World.sessionKey);
		assertEquals(1, Common.serverInfos.length);
		assertEquals("Local", Common.serverInfos[0].name);
		assertTrue(Common.serverInfos[0].address.endsWith("/m/h?"));
		// the role list: id, name, equipment words, hp, body byte, level
		assertEquals(1, MainView.battleList.size());
		Player role = (Player) MainView.battleList.elementAt(0);
		assertEquals(id, role.modelId);
		assertEquals("Ann", role.name);
		assertEquals(100, role.currentHp);
		assertEquals(1, role.category);
	}

	@Test
	public void enterGameReadsTheWorldSectionsInBitOrder() throws IOException {
		int id = newRole("Bob");
		World.player = null;
		World.currentMap = null;
		assertTrue(World.parseEnterGame(ask("r=65&pid=99")) < 0);
		assertEquals("No such character.", Common.errorMessage);

		// player 2, bag 16, models 256 (+ names 512), chat 1024, map 2048
		assertEquals(11, World.parseEnterGame(ask("r=65&pid=" + id + "&b=" + (2 | 16 | 256 | 1024 | 2048))));
		assertEquals(id, World.player.modelId);
		assertEquals(1, World.player.category);
		assertEquals(1000, World.goldValue);
		assertEquals(10, World.player.entryX);
		assertEquals(7, World.player.entryY);
		Item herb = World.player.bag.getItem((short) 20);
		assertEquals("Herb", herb.name);
		assertEquals(3, herb.count);
		assertEquals(1001, World.currentMap.id);
		assertEquals("Town", World.currentMap.name);
		assertEquals(20, World.currentMap.columns);
		assertEquals(15, World.currentMap.rows);
		assertEquals(1001, World.mapId);

		// 256 in the collected mask gives 10; bit 16384 keeps collecting across replies
		assertEquals(10, World.applyWorldUpdate(ask("r=13&pid=" + id + "&b=256")));
		assertEquals(10, World.applyWorldUpdate(ask("r=13&pid=" + id + "&b=16384")));
		assertEquals(0, World.applyWorldUpdate(ask("r=13&pid=" + id + "&b=2")));
		// the money words: bronze, silver, gold, farm points
		assertEquals(1000, World.player.strengthPoints);
	}

	@Test
	public void mailHomeAndTakeReplies() throws IOException {
		int cy = newRole("Cy");
		int cz = newRole("Cz");
		StringBuffer text = new StringBuffer();
		// mailing oneself is refused; Cz's mail to Cy is counted unread in Cy's box of player mail
		assertEquals(0, World.parseControlReply(ask("r=21&pid=" + cz + "&msg=" + hex("0\nCz\nHi\nSoon")), text));
		assertEquals("You cannot send mail to yourself.", text.toString());
		assertEquals(10, World.parseControlReply(ask("r=21&pid=" + cz + "&msg=" + hex("0\nCy\nHi\nSoon")), text));
		Vector home = new Vector();
		assertEquals(0, World.parseMailHome(ask("r=20&pid=" + cy + "&type=100"), home));
		MailModel players = (MailModel) home.elementAt(3);
		assertEquals("Mail from players", players.name);
		assertEquals(1, players.unreadCount);

		// taking marks the mail of that id
		Mail mail = new Mail();
		mail.id = 1;
		World.mailList = new Vector();
		World.mailList.addElement(mail);
		text.setLength(0);
		assertEquals(10, World.parseMailActionReply(ask("r=22&pid=" + cy + "&op=2&id=1"), text));
		assertEquals(2, mail.state);
		text.setLength(0);
		assertEquals(0, World.parseMailActionReply(ask("r=22&pid=" + cy + "&op=2&id=999"), text));
		assertEquals("The mail is gone.", text.toString());
		assertTrue(World.parseMailHome(new Reply(20).s(-1).utf("No mail").get(), home) < 0);
		assertEquals("No mail", Common.errorMessage);
	}

	@Test
	public void heartbeatReadsTheChatBlockAfterTheControls() throws IOException {
		int id = newRole("Dee");
		World.player = new Player();
		World.player.modelId = id;
		MainView.context = org.robolectric.RuntimeEnvironment.getApplication();
		// a channel line ".<flag>.text" comes back as the channel letter and the text
		assertEquals(0, World.applyControlPacket(ask("r=12&pid=" + id + "&msg=" + hex(".\u4E16.hello"))));
		ChatMsg said = (ChatMsg) MainView.allianceList.elementAt(0);
		assertEquals("Dee", said.sender);
		assertEquals("qhello", said.text);
		assertEquals(255, World.applyControlPacket(new Reply(13).get()));
	}

	@Test
	public void shopReplyListsGoodsWithTheirPrices() throws IOException {
		int id = newRole("Eve");
		World.player = new Player();
		World.player.modelId = id;
		assertEquals(10, World.parseItemReply(ask("r=80&pid=" + id + "&shop=1"), new StringBuffer()));
		assertEquals(1, World.itemOwnerId);
		assertEquals(6, World.itemList.size());
		Item herb = (Item) World.itemList.elementAt(0);
		assertEquals("Herb", herb.name);
		assertEquals(10, herb.copperPrice);
		StringBuffer text = new StringBuffer();
		World.parseItemReply(new Reply(80).i(-1).utf("Closed").get(), text);
		assertEquals("Closed", text.toString());
	}

	/** readItem's head: id, icon, name, text, level, kind, slot, price, grade, bind, expiry. */
	static Reply item(Reply r, int kind, int slot, int expiry) throws IOException {
		return r.s(7).s(1).utf("I" + kind).utf("").b(1).b(kind).s(slot).i(50).b(0).b(0).s(expiry);
	}

	@Test
	public void itemTailsFollowTheKindsCategory() throws IOException {
		Reply r = new Reply(81).s(4);
		// category 1 (weapon kind 12): skills, durability, attack, bind skills, material when counted
		item(r, 12, 21, -1).b(0).s(0).b(0).s(0).i(30).b(0).b(0).s(5).s(0).s(9).s(0).s(0).s(0)
				.b(0).s(0).b(0).s(0).b(0).b(0).b(0).b(0).s(3).s(2).b(1).utf("Ore").s(0).b(0).s(0)
				.b(0).s(0).s(0).b(0);
		// category 2 (kind 1): no material when the count is 0, then skill name and text indexes
		item(r, 1, 22, 30).b(0).s(0).b(0).s(0).i(0).b(0).b(0).s(0).s(0).s(0).s(0).s(0).s(0)
				.b(0).s(0).b(0).s(0).b(0).b(0).b(0).b(0).s(0).s(0).s(0).b(0).s(0).s(4);
		// category 5 (kind 28): an unsigned count
		item(r, 28, 23, -1).b(200);
		// category 3 (kind 27): the expiry counts days passed
		item(r, 27, 24, 2).b(0).s(0).b(0).s(0).b(0).i(0).b(0).b(0).s(0).s(0).s(0).s(0).s(0).s(0)
				.b(0).s(0).b(0).s(0).b(0).b(0).b(0).b(0).s(0).b(0).s(0).s(0).b(0);
		Vector items = new Vector();
		World.parseItems(r.get(), items);
		assertEquals(4, items.size());
		Item weapon = (Item) items.elementAt(0);
		assertEquals(21, weapon.rankLevel);
		assertEquals(5, weapon.attackMin);
		assertEquals(9, weapon.attackMax);
		assertEquals("Ore", weapon.materialName);
		assertEquals(-1, weapon.createdTime);
		assertEquals(1, weapon.count);
		Item timed = (Item) items.elementAt(1);
		assertEquals(4, timed.skillDescIndex);
		long now = System.currentTimeMillis();
		assertTrue(Math.abs(timed.createdTime - (now + 30 * 60000L)) < 60000L);
		assertEquals(200, ((Item) items.elementAt(2)).count);
		Item old = (Item) items.elementAt(3);
		assertEquals(24, old.rankLevel);
		assertTrue(Math.abs(old.createdTime - (now - 2 * 86400000L)) < 60000L);
	}
}

package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caltetec.android.view.MonsterAlmanacView;

/**
 * The replies the battle jobs rest on, from the stand-in server through World's readers: a map's
 * battle groups and their monsters, the battle event of an encounter, the battle's result and
 * gains, the arena, the monster almanac and the matches.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRepliesTest {

	@BeforeClass
	public static void startServer() {
		WorldTest.startServer();
	}

	@AfterClass
	public static void stopServer() {
		WorldTest.stopServer();
	}

	static byte[] ask(String query) throws IOException {
		return WorldTest.ask(query);
	}

	/** A new character on the stand-in, entered into the town (player, bag, models, map): its id. */
	static int enter(String name) throws IOException {
		ask("r=60&un=" + name + "&pwd=pw");
		Vector made = new Vector();
		World.parseModelResponse(ask("r=63&un=" + name + "&cn=" + Common.encodeBytes(name.getBytes("UTF-8")) + "&d=01020304"), made);
		int id = ((Model) made.elementAt(0)).modelId;
		World.player = null;
		assertEquals(11, World.parseEnterGame(ask("r=65&pid=" + id + "&b=" + (2 | 16 | 256 | 2048))));
		return id;
	}

	@Test
	public void walkingToTheWolfStartsABattleWithItsPackWhoseWinBringsGains() throws IOException {
		int id = enter("Hal");
		// the map's groups (65536) and their monsters (131072) come with the map
		assertEquals(1, World.entryIds.length);
		Player[] pack = World.getGroupPlayers(1);
		assertEquals(2, pack.length);
		assertEquals("Wolf", pack[0].name);
		assertEquals(2, pack[0].position);
		assertEquals(12, pack[0].currentHp);
		assertEquals(12, pack[0].getStat((byte) 2));
		assertEquals(7, pack[1].position);
		assertNull(World.getGroupPlayers(2));

		// a heartbeat that stays brings nothing; moving next to the wolf brings its battle event
		String pid = "&pid=" + id;
		assertEquals(0, World.applyControlPacket(ask("r=12&d=" + hex(id) + pid)));
		assertEquals(0, Control.processPending());
		assertEquals(0, World.applyControlPacket(ask("r=12&d=" + hex(id) + "e0e0e0e0e2e2e2" + pid)));
		assertEquals(8, Control.processPending());
		assertEquals(0, World.travelTo(-1));
		assertEquals(1, World.focusIndex);
		assertEquals(0, World.applyControlPacket(ask("r=12&d=" + hex(id) + "e1e0" + pid)));
		assertEquals(0, Control.processPending());

		// the result: side 2 (the player's) won; the gains come as attribute controls
		int exp = World.player.currentExp;
		int money = World.player.strengthPoints;
		StringBuffer text = new StringBuffer();
		World.parseMapResponse(ask("r=33&mgid=1&bs=2" + pid), text);
		assertEquals(exp + 10, World.player.currentExp);
		assertEquals(money + 20, World.player.strengthPoints);
		// a result with no battle going on brings nothing
		World.parseMapResponse(ask("r=33&mgid=1&bs=2" + pid), text);
		assertEquals(exp + 10, World.player.currentExp);
		// the beaten monsters count in the almanac, and only those can be challenged there
		assertEquals(0, World.applyMonsterAlmanac(ask("r=53&type=1&page=0&psize=20" + pid)));
		assertEquals(2, MonsterAlmanacView.progressCurrent);
		assertEquals(0, World.parseAlmanacDetail(ask("r=53&type=501" + pid)));
	}

	static String hex(int id) {
		return String.format("%08x", id);
	}

	@Test
	public void theArenaListsItsFightersAndSendsAFightToWatch() throws IOException {
		int id = enter("Ida");
		String pid = "&pid=" + id;
		Vector list = new Vector();
		assertEquals(0, World.parseArenaResponse(ask("r=118" + pid), list));
		assertEquals(4, MainView.arenaState);
		assertEquals(false, MainView.arenaOpen);
		assertEquals("Kara", ((ArenaPlayer) list.elementAt(0)).playerName);
		// the list's rank is the rank the arena screen shows
		assertEquals(2, ((ArenaPlayer) list.elementAt(1)).power);
		assertTrue(World.parseArenaResponse(ask("r=118&type=2" + pid), new Vector()) < 0);
		assertEquals("Join the arena first.", Common.errorMessage);

		// joining (type 1; its "joined" message needs the program) once, then no more
		World.parseArenaResponse(ask("r=118&type=1" + pid), new Vector());
		assertTrue(World.parseArenaResponse(ask("r=118&type=1" + pid), new Vector()) < 0);
		assertEquals("You are in the arena already.", Common.errorMessage);
		list = new Vector();
		assertEquals(0, World.parseArenaResponse(ask("r=118&type=2" + pid), list));
		assertEquals(3, list.size());
		ArenaPlayer own = (ArenaPlayer) MainView.chatHistory.elementAt(0);
		assertEquals("Ida", own.playerName);
		assertEquals(3, own.power);

		// a fight: its battle event asks for mode 28 (watching); the fighters by their slots
		assertEquals(28, World.parseArenaResponse(ask("r=118&type=6&tpos=1" + pid), new Vector()));
		assertEquals("Kara", MainView.battle.players[0].name);
		assertEquals(id, MainView.battle.players[10].modelId);
		assertEquals(1, MainView.battle.mode);
	}

	@Test
	public void theAlmanacAndTheMatchesAsTheServerSendsThem() throws IOException {
		int id = enter("Jo");
		String pid = "&pid=" + id;
		assertEquals(0, World.applyMonsterAlmanac(ask("r=53&type=1&page=0&psize=20" + pid)));
		assertEquals(2, MonsterAlmanacView.almanacList.size());
		MonsterAlmanac cub = (MonsterAlmanac) MonsterAlmanacView.almanacList.elementAt(1);
		assertEquals("Wolf cub", cub.getName());
		assertEquals(6, cub.getHitPoints());
		assertEquals(502, cub.getLevel());
		assertEquals(0, MonsterAlmanacView.progressCurrent);
		assertEquals(2, MonsterAlmanacView.progressTotal);
		assertEquals(0, World.applyMonsterAlmanac(ask("r=53&type=2&page=0&psize=20" + pid)));
		assertEquals(0, MonsterAlmanacView.almanacList.size());
		assertTrue(World.parseAlmanacDetail(ask("r=53&type=502" + pid)) < 0);

		Vector matches = new Vector();
		assertEquals(0, World.parseMatches(ask("r=47" + pid), matches));
		Match cup = (Match) matches.elementAt(1);
		assertEquals("Masters Cup", cup.name);
		assertEquals(30, cup.minLevel);
		assertTrue(World.parseIntPairs(ask("r=48&mid=2" + pid), new Vector()) < 0);
		assertEquals("Masters Cup is for levels 30 to 99.", Common.errorMessage);
		Vector report = new Vector();
		assertEquals(0, World.parseIntPairs(ask("r=48&mid=1" + pid), report));
		assertEquals(1, report.elementAt(0));
		assertEquals("Jo", ((String[]) report.elementAt(2))[0]);
	}
}

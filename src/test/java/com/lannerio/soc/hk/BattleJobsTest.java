package com.lannerio.soc.hk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.widget.TextView;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.FightHelpView;
import caltetec.android.view.IconImageView_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

/** A11, A33: battles against monsters, the monster almanac (A12, watching, is in ArenaJobsTest). */
public class BattleJobsTest extends JobTest {

	private void await(String what, java.util.function.BooleanSupplier condition, long ms) {
		assertTrue(what + "; mode " + MainView.viewMode + ", asked " + MainActivity.mainView.pendingAction2 + ", top " + host.top(), host.waitFor(condition, ms));
	}

	/** The table of that type shown over the screen, or null. */
	private TableView tables(int type) {
		for (TableView table : host.views(TableView.class)) {
			if (table.viewType == type) return table;
		}
		return null;
	}

	/** Taps a model where the map shows it (the map is drawn under the top bar). */
	private void tapOnMap(Model model) {
		host.tap(model.pixelX + Map.scrollX + 12, model.pixelY + Map.scrollY + ViewDraw.topOffset + 12);
	}

	/**
	 * A11: the wolf cub's card equipped from the bag, the pet that follows fights beside the
	 * player; walking up to the wolf on the town map starts a battle with its pack (the heartbeat's
	 * battle event, mode 27, then 22); the skill list (table 16) and the fight help (102) open and
	 * close; a herb from the item list (table 15) is the first turn and raises the hp; attacking the chosen monster
	 * turn by turn (modes 23, 24) beats the pack, the result goes to the server (r=33) and its
	 * gains reach the player back on the map; logged out and in again, the bag the server keeps
	 * lacks the herb used in the battle and keeps the fight's hp; a herb used from the bag on the map raises the hp.
	 */
	@Test
	public void fightTheWolf() {
		host.enterWorld("ann", "pw");
		int exp = World.player.currentExp;
		int money = World.player.strengthPoints;
		tapInBag(21, 20007);
		await("pet follows", () -> World.player.hasNext(), 5000);
		host.key("BACK");
		tapOnMap(World.getModelById(90001));
		await("battle", () -> MainView.viewMode == 22 && host.top() instanceof BattleLayout, 45000);
		Battle battle = MainView.currentBattle;
		assertEquals("Wolf", battle.players[2].name);
		assertEquals("Wolf cub", battle.players[7].name);
		assertEquals(World.player.nextModel, battle.players[14]);
		assertEquals(World.player, battle.players[15]);
		// the pet stands in its slot: its figure (a brown placeholder) is drawn there
		host.waitMs(500);
		assertTrue(drawnNear(MainView.battleAnimator.getPosition(14, 0), MainView.battleAnimator.getPosition(14, 1), 0xFFB4641E));
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stderr = System.err;
		System.setErr(new java.io.PrintStream(err, true));

		// the skill list (table 16) and the fight help open and close
		host.tap(host.top().findViewById(1006));
		await("skill list", () -> tables(16) != null, 3000);
		host.tap(TitleSteps.find(tables(16), "TableView(Delete|.*Close)ClickListener"));
		await("skill list closed", () -> tables(16) == null, 3000);
		host.tap(host.top().findViewById(1001));
		List<FightHelpView> help = host.views(FightHelpView.class);
		assertEquals(1, help.size());
		int[] at = new int[2];
		help.get(0).getLocationInWindow(at);
		host.tap(at[0] + 20, at[1] + 20);
		host.waitMs(200);
		assertTrue(host.views(FightHelpView.class).isEmpty());
		// the top-right toggle (1010, its word "State"): a fighter tapped then shows its state, until a second tap
		host.tap(host.top().findViewById(1010));
		host.tap(MainView.battleAnimator.getPosition(2, 0), MainView.battleAnimator.getPosition(2, 1));
		await("the wolf's state", () -> MainView.battleAnimator.fastForward && MainActivity.mainView.currentState == 2, 3000);
		// the line over the battle names it and its state, in words
		await("the state's line", () -> BattleLayout.hintView.getText().toString().startsWith("Wolf Status: "), 3000);
		host.tap(host.top().findViewById(1010));
		await("the state closed", () -> !MainView.battleAnimator.fastForward, 3000);

		// the first turn: a herb from the item list (table 15) on the player
		int herbs = World.player.bag.countItemsById(1001);
		int hp0 = World.player.getStat((byte) 0);
		host.tap(host.top().findViewById(1007));
		await("item list", () -> tables(15) != null, 3000);
		host.tap(tables(15).findViewById(0));
		host.waitMs(300);
		assertEquals(15, MainActivity.mainView.currentState);
		host.tap(MainView.battleAnimator.getPosition(15, 0), MainView.battleAnimator.getPosition(15, 1));
		await("the turn", () -> battle.turn == 1 && MainView.viewMode == 22, 8000);
		assertEquals(herbs - 1, World.player.bag.countItemsById(1001));
		// the herb healed: the hp the battle's gauge reads rose
		assertTrue(World.player.getStat((byte) 0) > hp0);

		try {
			attackUntilOver();
		} finally {
			System.setErr(stderr);
		}
		// the pet acted beside the player with no exception
		assertTrue(err.toString(), !err.toString().contains("Exception"));
		assertEquals(2, battle.getResult());
		assertTrue(battle.players[2].currentHp <= 0 && battle.players[7].currentHp <= 0);
		await("the gains", () -> World.player.currentExp == exp + 10, 5000);
		assertEquals(money + 20, World.player.strengthPoints);
		int hp = World.player.getStat((byte) 0);

		logInAgain("ann");
		assertEquals(herbs - 1, World.player.bag.countItemsById(1001));
		// the won fight left the hp the client reported (ehp)
		assertEquals(hp, World.player.getStat((byte) 0));
		// on the map a herb from the bag heals too: the server's answer raises the hp the HUD shows, up to its most
		tapInBag(19, 20008);
		await("healed", () -> World.player.getStat((byte) 0) == Math.min(hp + 42, World.player.getStat((byte) 2)) && World.player.bag.countItemsById(1001) == herbs - 2, 5000);
	}

	/** Logs out by the menu's log-out and enters the world again. */
	private void logInAgain(String name) {
		logOut();
		host.enterWorld(name, "pw");
	}

	/** From the map, the player info's bag tab: the cell of that id, then the item's button (20007 equip, 20008 use). */
	private void tapInBag(int cell, int button) {
		host.tap(host.top().findViewById(55555));
		await("player info", () -> host.top() instanceof PlayerInfoView, 5000);
		host.tapTab(((PlayerInfoView) host.top()).tabs, 1);
		host.waitMs(1000);
		host.tap(host.views(IconImageView_MMO2.class).stream().filter(c -> c.getId() == cell && c.getWidth() > 0).findFirst().get());
		await("item button", () -> host.top().findViewById(button) != null, 5000);
		host.tap(host.top().findViewById(button));
	}

	/** Attacks the monster the battle screen chooses turn by turn until the battle is over and the map shows again. */
	private void attackUntilOver() {
		host.tap(host.top().findViewById(1005));
		for (int turn = 0; turn < 20 && MainView.viewMode != 10; turn++) {
			int target = MainActivity.mainView.currentState;
			host.tap(MainView.battleAnimator.getPosition(target, 0), MainView.battleAnimator.getPosition(target, 1));
			host.waitFor(() -> MainView.viewMode == 22 || MainView.viewMode == 10, 5000);
		}
		await("back on the map", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout, 5000);
	}

	/**
	 * A33: the player info's almanac tab lists the monsters of the kind chosen (r=53) with the
	 * number beaten; a row shows its details; its challenge, the monster not beaten yet, shows the
	 * server's refusal; the kind menu (table 272) asks for another kind, which has none. Once the
	 * pack is beaten on the map, the first kind counts both, and the challenge starts a battle,
	 * which Escape leaves (A11): no death, the player stays where he was with his hp, after a new login too.
	 */
	@Test
	public void monsterAlmanac() {
		host.enterWorld("bea", "pw");
		openAlmanac();
		await("almanac rows", () -> MonsterAlmanacView.almanacList.size() == 2 && texts(PlayerInfoView.monsterAlmanac).contains("Wolf cub  LV.1"), 5000);
		assertTrue(texts(PlayerInfoView.monsterAlmanac).contains("0/2"));
		host.tap(PlayerInfoView.monsterAlmanac.findViewById(1));
		await("details", () -> texts(PlayerInfoView.monsterAlmanac).contains("A young wolf; it follows the pack."), 3000);
		host.tap(challengeButton());
		await("refused", () -> host.dialogText().contains("Beat this monster in the wild first."), 5000);
		host.closeDialogs();

		pickKind(1);
		await("second kind", () -> MonsterAlmanacView.listPosition == 1 && MonsterAlmanacView.almanacList.isEmpty(), 5000);
		assertTrue(texts(PlayerInfoView.monsterAlmanac).contains("0/0"));

		host.tap(host.top().findViewById(20000));
		await("the map", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout, 5000);
		tapOnMap(World.getModelById(90001));
		await("battle", () -> MainView.viewMode == 22 && host.top() instanceof BattleLayout, 45000);
		// A11: a travel scroll (kind 29) is listed, takes the turn and is used up once, but it has
		// no effect in battle (Battle.useItemControl): the wolf is untouched and the fight goes on
		Battle battle = MainView.currentBattle;
		int money = World.player.strengthPoints, scrolls = World.player.bag.countItemsById(46578), wolf = battle.players[2].currentHp;
		host.tap(host.top().findViewById(1007));
		await("item list", () -> tables(15) != null, 3000);
		host.tap(tables(15).findViewById(1));
		host.waitMs(300);
		host.tap(MainView.battleAnimator.getPosition(15, 0), MainView.battleAnimator.getPosition(15, 1));
		await("the scroll's turn", () -> battle.turn == 1 && MainView.viewMode == 22, 8000);
		assertEquals(scrolls - 1, World.player.bag.countItemsById(46578));
		assertEquals(wolf, battle.players[2].currentHp);
		assertTrue(host.top() instanceof BattleLayout);
		attackUntilOver();
		// the stand-in pays the win the client reports (r=33, bs 2)
		await("the gains", () -> World.player.strengthPoints == money + 20, 5000);
		openAlmanac();
		pickKind(0);
		await("both beaten", () -> MonsterAlmanacView.almanacList.size() == 2 && texts(PlayerInfoView.monsterAlmanac).contains("2/2"), 5000);
		host.tap(PlayerInfoView.monsterAlmanac.findViewById(1));
		int[] place = {World.currentMap.id, World.player.tileX, World.player.tileY};
		host.tap(challengeButton());
		await("the challenge's battle", () -> MainView.viewMode == 22 && host.top() instanceof BattleLayout, 15000);
		assertEquals("Wolf cub", MainView.currentBattle.players[7].name);
		// A11: Escape (tried again while it fails) leaves the battle; the map then shows no battle button (but_12_1)
		for (int tries = 0; tries < 10 && MainView.viewMode != 10; tries++) {
			Battle fight = MainView.currentBattle;
			int turn = fight.turn;
			host.tap(host.top().findViewById(1009));
			host.waitFor(() -> fight.turn > turn && MainView.viewMode == 22 || MainView.viewMode == 10, 8000);
		}
		await("escaped", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout, 8000);
		int hp = World.player.getStat((byte) 0);
		host.waitMs(500);
		android.graphics.Bitmap button = android.graphics.BitmapFactory.decodeResource(host.top().getResources(), com.lantenor.empireCn.R.drawable.but_12_1);
		int x = ViewDraw.screenWidth * 240 / 320, y = ViewDraw.screenWidth * 25 / 320;
		assertTrue(HostSurface.shown.getPixel(x, y) != button.getPixel(button.getWidth() / 5, button.getHeight() / 2));
		// the escape is no death: the player stays where he fled, alive with the hp he left with (ehp), after a new login too
		assertTrue(hp > 0);
		assertArrayEquals(place, new int[] {World.currentMap.id, World.player.tileX, World.player.tileY});
		logInAgain("bea");
		assertArrayEquals(place, new int[] {World.currentMap.id, World.player.tileX, World.player.tileY});
		assertEquals(hp, World.player.getStat((byte) 0));
	}

	/** From the map, the player info's almanac tab. */
	private void openAlmanac() {
		await("the HUD", () -> host.top().findViewById(55555) != null, 5000);
		host.tap(host.top().findViewById(55555));
		await("player info", () -> host.top() instanceof PlayerInfoView, 5000);
		host.tapTab(((PlayerInfoView) host.top()).tabs, 3);
	}

	/** The kind menu's (table 272) row. */
	private void pickKind(int row) {
		host.tap(TitleSteps.find(PlayerInfoView.monsterAlmanac, "AlmanacClickListener"));
		await("kind menu", () -> tables(272) != null, 3000);
		host.tap(tables(272).findViewById(row));
	}

	/** The almanac's challenge button. */
	private static TextView challengeButton() {
		return TitleSteps.all(PlayerInfoView.monsterAlmanac, TextView.class).stream()
				.filter(t -> AndroidText.almanacChallenge.contentEquals(t.getText())).findFirst().get();
	}

	/** Whether the screen shows the colour within 40 pixels of x, y. */
	private static boolean drawnNear(int x, int y, int colour) {
		android.graphics.Bitmap shot = HostSurface.shown;
		for (int i = Math.max(0, x - 40); i < Math.min(shot.getWidth(), x + 40); i++) {
			for (int j = Math.max(0, y - 40); j < Math.min(shot.getHeight(), y + 40); j++) {
				if (shot.getPixel(i, j) == colour) return true;
			}
		}
		return false;
	}

	/** The texts shown in a view. */
	private static String texts(android.view.View root) {
		StringBuilder all = new StringBuilder();
		for (TextView t : TitleSteps.all(root, TextView.class)) all.append(t.getText()).append('\n');
		return all.toString();
	}
}

package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.TableView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.OBLayout;
import caltetec.android.view.ArenaView;
import caltetec.android.view.SocialView;
import caltetec.android.view.Tab_MMO2;

/** A28, A12, A34: the arena, watching its fights, challenge matches and their reports. */
public class ArenaJobsTest extends JobTest {

	/** The table of that type shown over the screen, or null. */
	private TableView table(int type) {
		for (TableView t : host.views(TableView.class)) {
			if (t.viewType == type) return t;
		}
		return null;
	}

	/** The texts shown in a view. */
	private static String texts(View root) {
		StringBuilder all = new StringBuilder();
		for (TextView t : TitleSteps.all(root, TextView.class)) all.append(t.getText()).append('\n');
		return all.toString();
	}

	/** Taps row of a list screen's list, the row the list shows. */
	private void tapRow(View screen, int row) {
		ListView list = TitleSteps.all(screen, ListView.class).get(0);
		host.tap(host.row(list, row));
	}

	/** Picks a match of the list (227) and a choice of its menu (228). */
	private void matchMenu(int match, String choice) {
		tapRow(host.top(), match);
		await("match menu", () -> table(228) != null);
		assertEquals(choice, ((TextView) TitleSteps.all(table(228).findViewById(1), TextView.class).get(0)).getText().toString());
		host.tap(table(228).findViewById(1));
	}

	/**
	 * A34: the matches (menu command 43 from the help, r=47) are listed (227); joining one beyond
	 * the player's level is refused with the server's message; joining one of the player's level
	 * (menu 228, r=48) shows its report (518) with the player among the entrants, whose row shows
	 * the entrant's info.
	 */
	@Test
	public void joinAMatch() throws Exception {
		// dora joined the match before
		host.request("r=60&un=dora&pwd=pw1");
		int dora = java.nio.ByteBuffer.wrap(host.request("r=63&un=dora&cn=446f7261&d=00000000")).getInt(3);
		host.request("r=48&mid=1&pid=" + dora);
		host.enterWorld("cal", "pw");
		host.command(43);
		await("match list", () -> host.top() instanceof PageListView && host.top().viewType == 227);
		assertEquals(2, TitleSteps.all(host.top(), ListView.class).get(0).getAdapter().getCount());
		matchMenu(1, AndroidText.MATCH_JOIN);
		await("refused", () -> host.dialogText().contains("Masters Cup is for levels 30 to 99."));
		host.closeDialogs();
		// the menu stays open over the list; it is closed before the other match is picked
		host.tap(TitleSteps.find(table(228), "TableView(Delete|.*Close)ClickListener"));
		await("menu closed", () -> host.dialogText().isEmpty() && table(228) == null);
		matchMenu(0, AndroidText.MATCH_JOIN);
		await("report", () -> host.top() instanceof MatchReportListView);
		String report = texts(host.top());
		assertTrue(report, report.contains("Spring Tournament") && report.contains("cal") && report.contains("Joined"));
		// an entrant's row asks (519); OK shows that entrant's info (r=41)
		host.tap(host.top().findViewById(0));
		await("the row's prompt", () -> host.dialogText().contains(AndroidText.matchReportPrompt));
		host.confirm(host.views(caltetec.android.view.MessageView.class).get(0));
		await("the entrant's info", () -> host.top() instanceof caltetec.android.view.NearbyPlayerInfoView && texts(host.top()).contains("Dora"));
	}

	/** From the map into the social screen's arena tab, its list shown. */
	private void openArena() {
		host.tap(host.top().findViewById(20));
		await("social", () -> host.top() instanceof SocialView);
		host.tapTab(host.views(Tab_MMO2.class).get(0), 1);
		await("arena list", () -> !host.views(ArenaView.class).isEmpty() && listed().contains("Kara"));
	}

	/** From the map into the arena's tab, joined (A28's steps); the arena view. */
	private ArenaView joinArena(String name) {
		host.enterWorld(name, "pw");
		openArena();
		assertTrue(listed().contains("Brom"));
		host.tap(TitleSteps.find(host.views(ArenaView.class).get(0), "JoinButtonClickListener"));
		await("joined", () -> host.dialogText().contains(Common.getString(R.string.ARENA_JOINED)));
		host.closeDialogs();
		await("the arena", () -> !host.views(ArenaView.class).isEmpty() && listed().contains(name));
		return host.views(ArenaView.class).get(0);
	}

	/**
	 * A28: the social screen's arena tab (social event 48, r=118) shows the best fighters and a
	 * Join button before joining; Join (type 1) says so and opens the arena again with the
	 * player's own rank and the fighters to challenge (type 2). Add (type 10) gives a challenge
	 * more for 20 bronze, up to the 10 the page shows, where it greys out and the stand-in refuses
	 * one more. The top list tab (type 4) shows a fighter's entry (type 9); the settings tab
	 * (type 5) puts a skill picked in its picker (563) in the slot; sync (type 7) says so; the
	 * equip button shows the player's own entry; the shop button (the page's request) the page.
	 */
	@Test
	public void joinTheArena() throws Exception {
		ArenaView arena = joinArena("dan");
		assertEquals("3", texts(arena).split(Common.getString(R.string.ARENA_MY_RANK) + "\uff1a\n")[1].split("\n")[0]);
		assertTrue(listed().contains("Kara") && listed().contains("Brom"));
		int money = World.player.strengthPoints;
		for (int k = 5; k < 10; k++) {
			assertEquals(k + "/10", times(arena));
			host.tap(TitleSteps.find(arena, "AddTimesClickListener"));
			String more = k + 1 + "/10";
			await("a challenge more", () -> times(arena).equals(more));
		}
		assertFalse(TitleSteps.find(arena, "AddTimesClickListener").isClickable());
		java.io.DataInputStream refused = new java.io.DataInputStream(new java.io.ByteArrayInputStream(
				host.request("r=118&type=10&sort=1&pid=" + World.player.modelId)));
		refused.skipBytes(3);
		assertEquals("You have the most arena challenges already.", refused.readUTF());
		assertTrue("paid", host.waitFor(() -> World.player.strengthPoints == money - 100, 15000));
		Tab_MMO2 tabs = TitleSteps.all(arena, Tab_MMO2.class).get(1); // the tabbed view's strip (the preview's is the first)
		host.tapTab(tabs, 2);
		host.tap(TitleSteps.find(host.row(TitleSteps.all(arena, ListView.class).get(0), 0), "PlayerActionClickListener"));
		await("Kara's entry", () -> host.top() instanceof NearbyPlayerInfoView && ((NearbyPlayerInfoView) host.top()).player.name.equals("Kara"));
		host.tap(TitleSteps.find(host.top(), "NearbyInfoBackListener"));
		host.tapTab(tabs, 3);
		host.tap(TitleSteps.find(arena, "PlayerSkillSlotClickListener"));
		await("the skill picker", () -> table(563) != null);
		host.tap(table(563).findViewById(0));
		await("the skill in its slot", () -> table(563) == null
				&& shadowOf(((ImageView) TitleSteps.find(arena, "PlayerSkillSlotClickListener")).getDrawable()).getCreatedFromResId() != R.drawable.battle_icon_12_1);
		host.tap(TitleSteps.find(arena, "SyncButtonClickListener"));
		await("synced", () -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains(Common.getString(R.string.ARENA_SYNC_SEC)));
		host.tap(TitleSteps.find(arena, "EquipButtonClickListener"));
		await("the own entry", () -> host.top() instanceof NearbyPlayerInfoView && ((NearbyPlayerInfoView) host.top()).player.name.equals("dan"));
		host.tap(TitleSteps.find(host.top(), "NearbyInfoBackListener"));
		host.tap(TitleSteps.find(arena, "ShopButtonClickListener"));
		await("the page", () -> listed().contains("Kara") && times(arena).equals("10/10"));
	}

	/**
	 * A12: challenging an arena fighter (type 6) sends the fight to watch (its battle event makes
	 * it mode 28): the fighters of both sides drawn on the battle screen under the watch layout
	 * (OBLayout), the fight's result (the player's win) shown once it is over; challenging
	 * oneself, on the row the list shows once dragged, is refused; the watch layout's back button
	 * (mode 45) leads back to the map. The arena then counts the challenge (its times 5 to 4) and
	 * its record tab (type 3) lists the fight, whose row replays it (type 8) without counting; the
	 * cool-down the challenge started is cleared by Clean (type 10) for its bronze.
	 */
	@Test
	public void watchAnArenaFight() throws Exception {
		// gus and hal joined before: eve's own row is the fifth, below the list's end
		for (String[] name : new String[][] { { "gus", "677573" }, { "hal", "68616c" } }) {
			host.request("r=60&un=" + name[0] + "&pwd=pw");
			int id = java.nio.ByteBuffer.wrap(host.request("r=63&un=" + name[0] + "&cn=" + name[1] + "&d=00000000")).getInt(3);
			host.request("r=118&type=1&pid=" + id);
		}
		assertEquals("5/10", times(joinArena("eve")));
		challenge(4);
		await("refused", () -> host.dialogText().contains("There is no one to challenge at that rank."));
		host.closeDialogs();
		challenge(0);
		await("watching", () -> host.top() instanceof OBLayout);
		assertEquals("Kara", MainView.currentBattle.players[0].name);
		assertEquals(World.player, MainView.currentBattle.players[10]);
		await("both fighters drawn", () -> drawn(host.screen(), 0) && drawn(host.screen(), 10));
		// the turns: the player is hit, then Kara falls; the fight is over and stays shown with the
		// win's banner (ViewDraw.drawBattleResult)
		wonAndBack(null);
		openArena();
		assertEquals("4/10", times(host.views(ArenaView.class).get(0)));
		host.tapTab(TitleSteps.all(host.views(ArenaView.class).get(0), Tab_MMO2.class).get(1), 1);
		await("the record", () -> listed().contains(Common.getString(R.string.ARENA_YOU) + Common.getString(R.string.ARENA_C_TO) + "Kara"));
		assertTrue(listed().contains(Common.getString(R.string.ARENA_WIN)));
		// the record's row replays its fight (type 8), watched again to the win, no challenge counted
		Object fought = MainView.currentBattle;
		tapRow(host.views(ArenaView.class).get(0), 0);
		await("the replay", () -> host.top() instanceof OBLayout && MainView.currentBattle != fought);
		assertEquals("Kara", MainView.currentBattle.players[0].name);
		wonAndBack(fought);
		openArena();
		ArenaView arena = host.views(ArenaView.class).get(0);
		assertEquals("4/10", times(arena));
		// the challenge started a cool-down, counted down on the page; Clean (type 10) clears it for 10 bronze
		await("the cool-down", () -> texts(arena).matches("(?s).*\\n[0-4]:[0-5]\\d\\n.*"));
		int money = World.player.strengthPoints;
		host.tap(TitleSteps.find(arena, "CleanCooldownClickListener"));
		await("cleared", () -> !TitleSteps.find(arena, "CleanCooldownClickListener").isClickable() && !texts(arena).matches("(?s).*\\n\\d:\\d\\d\\n.*"));
		assertTrue("paid", host.waitFor(() -> World.player.strengthPoints == money - 10, 15000));
	}

	/**
	 * The watched fight (another than the one before) played to the end: Kara fallen, the player
	 * hit, the win's banner shown (ViewDraw.drawBattleResult); its back button leads to the map.
	 */
	private void wonAndBack(Object before) {
		await("the fight played", () -> MainView.viewMode == 21 && MainView.currentBattle != before && MainView.currentBattle.isFinished());
		assertEquals(0, MainView.currentBattle.players[0].currentMana);
		assertEquals(70, MainView.currentBattle.players[10].currentMana);
		host.waitMs(300);
		assertEquals(android.graphics.Color.rgb(255, 244, 188), host.screen().getPixel(2, ViewDraw.centerY));
		host.tap(TitleSteps.find(host.top(), "BackButtonListener"));
		await("back on the map", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout);
	}

	/** Whether the fighter of the slot is drawn where the battle screen places it: its body differs from the ground beside it. */
	private static boolean drawn(android.graphics.Bitmap screen, int slot) {
		int x = MainView.battleAnimator.getPosition(slot, 0), y = MainView.battleAnimator.getPosition(slot, 1) - 14;
		return screen.getPixel(x, y) != screen.getPixel(x - 30, y);
	}

	/** The challenges the arena shows (its times: the ones left, a slash, the most). */
	private static String times(ArenaView arena) {
		return texts(arena).split(Common.getString(R.string.ARENA_TIMES) + ":\n")[1].split("\n")[0];
	}

	/** Taps the challenge icon of the arena list's row. */
	private void challenge(int row) {
		ListView list = TitleSteps.all(host.views(ArenaView.class).get(0), ListView.class).get(0);
		host.tap(TitleSteps.find(host.row(list, row), "PlayerActionClickListener"));
	}

	/** The names in the arena's list (its rows as the adapter makes them). */
	private String listed() {
		ListView list = TitleSteps.all(host.views(ArenaView.class).get(0), ListView.class).get(0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return names.toString();
	}
}

package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Farm;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.MessageView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.WorldWarView;

/** A25, A26, A27: empire, world war, farm. */
public class EmpireFarmJobsTest extends SocialSteps {

	/**
	 * A25: another empire's row opens its overview, whose join joins it; a member quits her empire
	 * from the home page's menu (160); an empire founded from the empire tab (an empty name is
	 * refused); its name opens the overview, the member list holds the founder; a building set up
	 * takes the money its dialog shows; a contribution is cut to the money one has, goes from the
	 * player's money to the empire's and raises its level; the citadel then holds the building at
	 * its level; a war declared on another empire shows on both overviews, each with its enemy.
	 */
	@Test
	public void empire() throws Exception {
		role("Bob"); // 10001, king of Carthage (empire 1, level 3), which ann joins
		host.request("r=15&pid=10001&cmd=" + hex("country create Carthage".getBytes()));
		host.request("r=15&pid=10001&cmd=" + hex("xcontribute money1 20".getBytes()));
		host.enterWorld("ann", "pw");
		hud(11); // the empire tab lists the empires (r=84)
		tapRow("ListRowClickListener", "Carthage");
		EmpireOverviewView carthage = await(EmpireOverviewView.class);
		assertTrue(host.waitFor(() -> shows("Carthage(1)") && "3".equals(((TextView) field(carthage, "rankText")).getText().toString()), 10000));
		tapListener("PanelActionListener17"); // join
		awaitText(AndroidText.JOIN_REQUEST_SENT);
		host.closeDialogs();
		hud(8);
		assertTrue("not in Carthage", host.waitFor(() -> "Carthage".equals(World.player.linkName), 15000));
		hud(11);
		await(SocialView.class);
		tapListener("LinkClickListener");
		menu(Common.getString(R.string.COUNTRY_QUIT));
		host.confirm(host.views(MessageView.class).get(0));
		awaitText(Common.getString(R.string.TEXT_LEFT_COUNTRY));
		host.closeDialogs();
		assertTrue("Carthage has more than its king", serverHas("r=84&pid=10001", "Carthage\0\0\0\1"));
		host.key("BACK");
		hud(8);
		assertTrue("still in Carthage", host.waitFor(() -> World.player.linkId == 0, 15000));
		hud(11);
		await(SocialView.class);
		button(Common.getString(R.string.CREATE_COUNTRY_MENU));
		awaitText(Common.getString(R.string.ERROR_EMPTY_COUNTRY_NAME));
		host.closeDialogs();
		host.enter(host.views(EditText.class).get(0), "Rome");
		button(Common.getString(R.string.CREATE_COUNTRY_MENU));
		host.closeDialogs();
		assertTrue("no empire", host.waitFor(() -> World.player.linkId > 0 && "Rome".equals(World.player.linkName), 15000));
		assertTrue(serverHas("r=84&pid=" + World.player.modelId, "Rome"));

		hud(11);
		tapListener("WorldNameClickListener");
		await(EmpireOverviewView.class);
		assertTrue(host.waitFor(() -> shows("Rome"), 5000));
		host.key("BACK");
		tapListener("SixthMenuClickListener");
		await(EmpireMemberListView.class);
		assertTrue(host.waitFor(() -> shows("ann"), 5000));
		host.key("BACK");

		// the empire's city map: an empty place, a building set up there (its description and cost shown first)
		int cash = World.player.strengthPoints;
		tapListener("SeventhMenuClickListener");
		await(EmpireBuildingView.class);
		tapListener("DetailClickListener");
		menu(Common.getString(R.string.BULDING_NAME_53));
		menu(Common.getString(R.string.SETUP_BUILDING));
		awaitText(Common.getString(R.string.BULDING_DESC_53));
		awaitText(Common.getString(R.string.MONEY1) + ":100");
		host.confirm(host.views(MessageView.class).get(0));
		awaitText(Common.getString(R.string.COUNTRY_BUILD_TIP));
		host.closeDialogs();
		hud(11);
		tapListener("SeventhMenuClickListener");
		await(EmpireBuildingView.class);
		assertTrue(host.waitFor(() -> shows(Common.getString(R.string.BULDING_NAME_53) + "(Lv1)"), 10000));
		host.key("BACK");
		assertTrue("the cost not taken", host.waitFor(() -> World.player.strengthPoints == cash - 100, 15000));
		tapListener("InfoIconClickListener"); // the citadel holds it, at its level, on its place (slot 0)
		assertTrue("not in the citadel", host.waitFor(() -> Map.getMapType(World.currentMap.id) == 1 && World.currentMap.getBuildingAt(0, 5) != null, 15000));
		Building built = World.currentMap.getBuildingAt(0, 5);
		assertEquals("53 Lv1", built.index + " Lv" + built.stage);
		hud(11);

		tapListener("EighthMenuClickListener");
		await(EmpireContributionView.class);
		EditText money = host.views(EditText.class).get(0);
		host.enter(money, "99999999");
		assertEquals(String.valueOf(World.player.strengthPoints), money.getText().toString()); // no more than one has
		int had = World.player.strengthPoints;
		host.enter(money, "10");
		tapListener("ContributeConfirmListener");
		// ten bronze are ten points of power: the empire's level (power level x 10 in the list of
		// empires) went from 1 to 2, and its money 1 (the list's end) from 0 to 10
		assertTrue(host.waitFor(() -> {
			try {
				String list = hex(host.request("r=84&pid=" + World.player.modelId));
				return list.contains(hex("Rome".getBytes()) + "00000001" + "00" + "00000014") && list.endsWith("0100" + "0000000a" + "000000000000000000000000");
			} catch (Exception e) {
				return false;
			}
		}, 15000));
		assertTrue("the money given", host.waitFor(() -> World.player.strengthPoints == had - 10, 15000));
		hud(11);

		// the king's notice and tax rate, edited on the overview, are kept when it closes
		tapListener("WorldNameClickListener");
		EmpireOverviewView rome = await(EmpireOverviewView.class);
		tapListener("EditFieldClickListener");
		host.enter((EditText) field(rome, "noticeEdit"), "Bread for all");
		tapListener("EditToggleClickListener");
		host.key("DEL"); // the rate shown, 5, goes
		host.type("12");
		tapListener("ReloadClickListener3");
		tapListener("WarAcceptClickListener");
		assertTrue("no notice kept", serverHas("r=83&pid=" + World.player.modelId + "&type=1", "Bread for all"));
		tapListener("WorldNameClickListener");
		EmpireOverviewView again = await(EmpireOverviewView.class);
		assertTrue(shows("Bread for all") + " " + ((TextView) field(again, "goldText")).getText() + " " + hex(host.request("r=83&pid=" + World.player.modelId + "&type=1")), host.waitFor(() -> shows("Bread for all") && "12".equals(((TextView) field(again, "goldText")).getText().toString()), 10000));
		host.key("BACK");
		tapListener("SecondMenuClickListener"); // the declaration (165), whose OK opens the empire
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(host.waitFor(() -> chatted("Rome is open."), 15000));

		// war on Carthage from its overview (172), four of Rome's ten bronze staked (181)
		hud(11);
		tapRow("ListRowClickListener", "Carthage");
		await(EmpireOverviewView.class);
		tapListener("BackClickListener3");
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(host.waitFor(() -> !host.views(MessageView.class).isEmpty() && host.views(MessageView.class).get(0).firstInput != null, 5000));
		MessageView stake = host.views(MessageView.class).get(0);
		host.enter(stake.firstInput, "4");
		host.confirm(stake);
		awaitText("Rome declared war on Carthage (4, 0).");
		host.closeDialogs();
		assertTrue("no stake taken", serverHas("r=84&pid=" + World.player.modelId, "\1\0\0\0\0\6")); // Rome's money 1 is 6
		// Rome's overview then shows the war declared and its enemy
		hud(11);
		tapListener("WorldNameClickListener");
		await(EmpireOverviewView.class);
		assertTrue("no war shown", host.waitFor(() -> shows("Rome(") && shows(Common.getString(R.string.DECLARE_WAR)) && shows("Carthage"), 10000));
		host.key("BACK");
		tapRow("ListRowClickListener", "Carthage"); // and Carthage's names Rome
		EmpireOverviewView attacked = await(EmpireOverviewView.class);
		assertTrue("no war on Carthage", host.waitFor(() -> shows("Carthage(") && shows(Common.getString(R.string.DECLARE_WAR)) && "Rome".equals(((TextView) field(attacked, "levelText")).getText().toString()), 10000));
		host.key("BACK");
		host.key("BACK");

		// twenty more members: a full page, then the next by the load-more row; the throne passed
		// to the last, whom the filter of kings (table 179, its fourth row) on the list opened anew
		// lists alone
		for (int i = 1; i <= 20; i++) {
			role("Man" + i);
			host.request("r=15&pid=" + (World.player.modelId + i) + "&cmd=" + hex(("countryjoin " + World.player.linkId).getBytes()));
		}
		hud(11);
		tapListener("SixthMenuClickListener");
		await(EmpireMemberListView.class);
		scrollTo("LoadMoreClickListener");
		tapListener("LoadMoreClickListener");
		scrollTo("Man20");
		tapRow("RowClickListener", "Man20");
		menu(Common.getString(R.string.KING_PASS));
		host.enter(host.views(MessageView.class).get(0).firstInput, "123");
		host.confirm(host.views(MessageView.class).get(0));
		awaitText(AndroidText.textThroneRequested);
		host.closeDialogs();
		assertTrue("Man20 not king", serverHas("r=83&pid=" + World.player.modelId + "&type=1", "Man20"));
		host.key("BACK");
		tapListener("SixthMenuClickListener");
		await(EmpireMemberListView.class);
		tapListener("HelpClickListener");
		menu(Common.getStringArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER)[3]);
		assertTrue(host.waitFor(() -> shows("Man20") && !shows("Man1") && !shows("ann"), 10000));
	}

	/** Drags the list up until a shown view has the listener or the text, and once more, to its end. */
	private void scrollTo(String what) {
		for (int i = 0; i < 8 && clickable(host.top(), what).isEmpty() && !shows(what); i++) {
			host.drag(160, 400, 160, 150);
		}
		host.drag(160, 400, 160, 150);
	}

	/**
	 * A26: the world war list; joining is for kings only (one without an empire is told so); a row
	 * shows the empires in the war; a king's join reaches the server; the war's review shows both.
	 */
	@Test
	public void worldWar() throws Exception {
		role("Bob"); // 10001, king of Carthage, in the world war
		host.request("r=15&pid=10001&cmd=" + hex("country create Carthage".getBytes()));
		host.request("r=15&pid=10001&cmd=" + hex("xjoinworldwar 1 1".getBytes()));
		host.enterWorld("ann", "pw");
		hud(11);
		tapListener("WorldWarClickListener");
		await(WorldWarView.class);
		tapListener("RowClickListener5");
		assertTrue(host.waitFor(() -> shows("1.Carthage"), 10000));
		tapListener("JoinClickListener2");
		awaitText(Common.getString(R.string.ONLY_KING_JOIN_WAR));
		host.closeDialogs();

		host.key("BACK");
		host.key("BACK");
		host.request("r=15&pid=" + World.player.modelId + "&cmd=" + hex("country create Rome".getBytes()));
		hud(8); // the refresh brings ann's new empire
		assertTrue("no empire", host.waitFor(() -> World.player.isKingOf(World.player.linkId) && World.player.linkId > 0, 15000));
		hud(11);
		tapListener("FourthMenuClickListener");
		await(WorldWarView.class);
		tapListener("JoinClickListener2");
		host.confirm(host.views(MessageView.class).get(0)); // the war's terms
		host.confirm(host.views(MessageView.class).get(0)); // and once more
		assertTrue(serverHas("r=27&pid=" + World.player.modelId + "&type=1", "Rome"));
		host.closeDialogs();
		command(50); // the world war menu (233): its review lists the war's empires and their shares
		menu(Common.getString(R.string.WORLD_WAR_REVIEW));
		assertTrue(host.waitFor(() -> shows("Carthage") && shows("Rome") && shows("50%"), 10000));
	}

	/**
	 * A27: a farm made from the farm tab; its page names it and the guard hired from the guards'
	 * menu; its buildings upgrade on the server at the cost it shows; the money bars show what the
	 * guard and the upgrade took; a visitor's look at a building is of this farm; entering it shows
	 * the farm's map without the town's NPCs, where the farm store opens, takes in the wheat bought
	 * in the shop, lists it and gives it back; Farm enter on a searched player shows his farm's map.
	 */
	@Test
	public void farm() throws Exception {
		role("Bob"); // 10001, a visitor of ann's farm, with a farm of his own
		host.request("r=15&pid=10001&cmd=" + hex("xfarmcreate".getBytes()));
		host.enterWorld("ann", "pw");
		host.tap(host.top().findViewById(19)); // the shop's sixth category (shop 9) sells wheat, a farm's produce
		await(ShopView.class);
		ShopView charge = (ShopView) host.top();
		host.tapTab(charge.tabBar, 8);
		assertTrue(host.waitFor(() -> host.top() != charge && host.top() instanceof ShopView && ((ShopView) host.top()).items != null, 10000));
		host.tap(host.top().findViewById(1002));
		host.tap(host.top().findViewById(5005));
		assertTrue(host.waitFor(() -> !host.views(MessageView.class).isEmpty(), 5000));
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(host.waitFor(() -> World.getBag().countItemsById(1009) == 1, 10000));
		host.closeDialogs();
		host.key("BACK");
		hud(20);
		tab(6);
		tapListener("TabClickListener1");
		tapListener("BottomLeftClickListener");
		host.closeDialogs();
		assertTrue(serverHas("r=105&pid=" + World.player.modelId + "&type=1", "ann's farm"));
		command(36); // the farm guards (158) under their info: the first one guards the farm, its level on the farm's page
		awaitText(Common.getString(R.string.FARM_GUARDER_INFO));
		host.closeDialogs();
		int points = World.player.luckPoints;
		menu(Farm.getGuardName(1) + "(" + Farm.getGuardCost(1) + Common.getString(R.string.MONEY4) + ")");
		assertTrue("the farm points", host.waitFor(() -> World.player.luckPoints == points - Farm.getGuardCost(1), 15000));
		hud(20);
		tab(6);
		assertTrue(host.waitFor(() -> shows("ann's farm"), 10000));
		assertTrue(host.waitFor(() -> shows("1" + Common.getString(R.string.LEVEL)), 10000));
		// a visitor's view of a building of ann's farm (r=105 type 3, tid the owner) is of ann's farm
		assertTrue(serverHas("r=105&pid=10001&type=3&pos=1&tid=" + World.player.modelId, "ann"));
		tapListener("ManageClickListener2");
		await(FarmBuildingView.class);
		assertTrue(host.waitFor(() -> shows(" Lv1"), 10000));
		tapListener("UpgradeClickListener");
		menu(Common.getString(R.string.FARM_UPGRADE_MONEY4));
		awaitText("100" + Common.getString(R.string.MONEY1)); // the server's cost
		int money = World.player.strengthPoints;
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue("the money", host.waitFor(() -> World.player.strengthPoints == money - 100, 15000));
		command(38); // the shop's money bar
		assertTrue(host.waitFor(() -> shows(String.valueOf(money - 100)), 5000));
		host.key("BACK");
		hud(20);
		tab(6);
		tapListener("ManageClickListener2");
		await(FarmBuildingView.class);
		assertTrue(host.waitFor(() -> shows(" Lv2"), 10000));

		tapListener("EnterClickListener"); // the farm's map, its four buildings on it
		int farm = Map.getFarmMapId(World.player.modelId);
		assertTrue("no farm map", host.waitFor(() -> MainView.viewMode == 10 && World.currentMap.id == farm, 15000));
		assertTrue(World.currentMap.getGateway(3, 5) != null && World.currentMap.getGateway(15, 5) != null);
		host.waitMs(1000); // the farm drawn, without the town's NPCs
		assertTrue("the town's NPCs on the farm", host.waitFor(() -> !npcShown(), 15000));
		// the buildings drawn over their tiles (Play.looks): the pond (9001), Lv2 since its upgrade, blue, the mine (9002) yellow
		for (int[] b : new int[][] { { 3, 0xFF3060E0 }, { 7, 0xFFE0C020 } })
			assertTrue("building at " + b[0], host.waitFor(() -> host.screen().getPixel(b[0] * 24 + 12 + Map.scrollX, 120 + Map.scrollY + caltetec.android.main.ViewDraw.topOffset) == b[1], 15000));
		command(3999); // the farm store, open on one's own farm, its farm points those the guard left
		await(FarmStoreView.class);
		assertTrue(shows(String.valueOf(points - Farm.getGuardCost(1))));
		// the wheat goes into the store (type-39 control kind 5), which keeps it (r=42 page 3) and
		// lists it when opened again; taken out (kind 6) it is in the bag again, the store empty
		int slot = World.getBag().findItemById(1009).rankLevel;
		FarmStoreView first = (FarmStoreView) host.top();
		host.tap(clickable(host.top(), "FarmSlotClickListener").stream().filter(v -> v.getId() == slot).findFirst().get());
		host.tap(clickable(MainActivity.rootLayout, "StoreItemClickListener").get(0));
		String store = "r=42&pid=" + World.player.modelId + "&store=3";
		assertTrue(serverHas(store, "Wheat"));
		command(3999);
		assertTrue(host.waitFor(() -> host.top() instanceof FarmStoreView && host.top() != first, 10000));
		assertTrue(host.waitFor(() -> ((FarmStoreView) host.top()).itemList.size() == 1 && shows("Wheat"), 5000));
		tapListener("ItemRowClickListener");
		host.tap(clickable(MainActivity.rootLayout, "StoreItemClickListener").get(0));
		assertTrue(serverHas(store, null));
		assertTrue(serverHas("r=13&b=16&pid=" + World.player.modelId, "Wheat"));
		assertTrue(World.getBag().findItemById(1009).rankLevel < 50);

		// Bob's farm, from his menu (Farm enter) on the search page
		host.key("BACK");
		hud(20);
		tab(7);
		tapListener("SendRequestClickListener");
		await(caltetec.android.view.PlayerListView.class);
		tapRow("RowClickListener3", "Bob");
		menu(Common.getString(R.string.FARM_ENTER));
		assertTrue("not on Bob's farm", host.waitFor(() -> mode() == 10 && World.currentMap.id == Map.getFarmMapId(10001) && "Bob's farm".equals(World.currentMap.name), 15000));
		assertTrue(World.currentMap.getGateway(3, 5) != null && !npcShown());
	}
}

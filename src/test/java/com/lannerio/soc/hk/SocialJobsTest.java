package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lantenor.empireCn.R;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.World;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.PlayerSearchView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TopListView;

/** A23, A24, A29, A35: friends and blacklist, nearby players and teams, top lists, wedding and home. */
public class SocialJobsTest extends SocialSteps {

	/** A23: a friend added by name (an empty name is refused), a searched player blacklisted, both removed again. */
	@Test
	public void friendsBlacklistAndSearch() throws Exception {
		role("Bob");
		role("Carl");
		host.enterWorld("ann", "pw");
		String me = "r=40&pid=" + World.player.modelId + "&type=";
		hud(20);
		tab(2); // the players tab (the arena tab is 1): the friends, r=40 type 1
		button(AndroidText.addFriendButton);
		awaitText(Common.getString(R.string.TARGET_NAME_ERROR));
		host.closeDialogs();
		hud(20);
		tab(2);
		host.enter(host.views(EditText.class).get(0), "Bob");
		button(AndroidText.addFriendButton);
		awaitText("Bob");
		host.closeDialogs();
		assertTrue(serverHas(me + 1, "Bob"));

		// the search page (tab 7) lists the players found (202); Carl's menu puts him on the blacklist
		hud(20);
		tab(7);
		await(SocialView.class);
		assertFalse(host.views(PlayerSearchView.class).isEmpty());
		tapListener("SendRequestClickListener");
		await(PlayerListView.class);
		tapRow("RowClickListener3", "Carl");
		menu(Common.getString(R.string.ADD_TO_BLACK_LIST));
		awaitText("Carl");
		host.closeDialogs();
		assertTrue(serverHas(me + 2, "Carl"));
		tapListener("PanelButtonListener");
		tab(5); // the blacklist, r=40 type 2
		assertTrue(host.waitFor(() -> shows("Carl"), 5000));
		tapRow("RowClickListener3", "Carl");
		menu(Common.getString(R.string.DELETE_BLACK_LIST));
		host.closeDialogs();
		assertTrue(serverHas(me + 2, null));

		hud(20);
		tab(2);
		assertTrue(host.waitFor(() -> shows("Bob"), 5000));
		tapRow("RowClickListener3", "Bob");
		menu(Common.getString(R.string.DELETE_FRIEND));
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(serverHas(me + 1, null));

		// Bob, two steps east, summons his friends (xinvitee_summon_req); ann's request list (HUD
		// 23) holds his summons, which takes her to him
		host.request("r=12&pid=10001&d=00002711e0e0");
		host.request("r=15&pid=10001&cmd=" + hex("xrelationadd friend ann".getBytes()));
		host.request("r=15&pid=10001&cmd=" + hex("xinvitee_summon_req".getBytes()));
		int x = World.player.tileX;
		host.key("BACK");
		assertTrue("no summons", host.waitFor(() -> host.top().findViewById(23) != null, 35000)); // the next heartbeat
		hud(23);
		caltetec.android.view.TableView requests = host.views(caltetec.android.view.TableView.class).get(0);
		assertTrue(requests.getRowText(0), requests.getRowText(0).contains("Bob") && requests.getRowText(0).contains(AndroidText.inviteSuffix));
		host.tap(requests.getRowView(0));
		assertTrue("not with Bob", host.waitFor(() -> World.player.tileX == x + 2, 15000));
	}

	/**
	 * A24: a nearby player's info; Bob's team request answered from the request list (HUD 20,
	 * handleControlMenu) makes a team whose member menu (535) shows his info and leaves it; Bob's
	 * request to join makes ann the leader, whose leave ends the team for both; the
	 * nearby list's alliance asks for a wedding there is none of; one's own card and the nearby
	 * list from the help.
	 */
	@Test
	public void nearbyPlayersAndTeam() throws Exception {
		role("Bob"); // 10001
		role("ann"); // 10002
		// Bob asks to team with ann (Control type 37, Bob's id, ann's id), before ann comes
		host.request("r=12&pid=10001&d=0000271125000027120000000000");
		host.enterWorld("ann", "pw");
		hud(17);
		await(NearbyPlayerView.class);
		host.tap(nearby("Bob"));
		assertEquals("Bob", await(NearbyPlayerInfoView.class).player.name);
		tapListener("NearbyInfoBackListener");
		tapListener("NearbyCloseListener");

		assertTrue("no request", host.waitFor(() -> host.top().findViewById(23) != null, 10000));
		hud(23);
		assertTrue(host.views(caltetec.android.view.TableView.class).get(0).getRowText(0).contains("Bob"));
		host.tap(host.views(caltetec.android.view.TableView.class).get(0).getRowView(0));
		assertTrue("no team", host.waitFor(() -> MainLayout.nearbyModels.size() == 1 && World.player.rootModel != null, 15000));
		// Bob gets the answer (type 34: ann joins Bob)
		assertTrue(hex(host.request("r=12&pid=10001")).contains("0000271222000027110000"));
		tapListener("MemberClickListener");
		menu(Common.getString(R.string.VIEW_INFO));
		assertEquals("Bob", await(NearbyPlayerInfoView.class).player.name);
		tapListener("NearbyInfoBackListener");
		// Bob asks to join ann's team (type 38), which comes with the answer to her leave; her
		// settings accept it at once: ann leads that team, and her Kick on herself ends it for Bob too
		host.request("r=12&pid=10001&d=0000271126000027120000000000");
		tapListener("MemberClickListener");
		menu(AndroidText.textKick);
		assertTrue("not leading", host.waitFor(() -> World.player.rootModel == World.player, 15000));
		tapListener("MemberClickListener");
		menu(AndroidText.textKick);
		assertTrue("the team kept", host.waitFor(() -> World.player.rootModel == null && clickable(host.top(), "MemberClickListener").isEmpty(), 15000));
		assertTrue(hex(host.request("r=12&pid=10001")).contains("000027122400002712"));

		command(45);
		menu(AndroidText.textNearbyPlayers);
		await(PlayerListView.class);
		tapRow("RowClickListener3", "Bob");
		menu(AndroidText.textAlliance);
		host.confirm(host.views(MessageView.class).get(0));
		awaitToast("You have booked no wedding hall.");

		command(20); // one's own card
		assertEquals("ann", await(NearbyPlayerInfoView.class).player.name);
		command(46); // the nearby list (r=40 type 16)
		await(PlayerListView.class);
		assertTrue(host.waitFor(() -> shows("Bob"), 5000));
	}

	/**
	 * A29: the ranking tab; its buttons ask for the lists of empires and of players (r=73), each
	 * ranked by the score it shows: Bob, who won a fight, before Carl, who won ten and rose a level.
	 */
	@Test
	public void topLists() throws Exception {
		role("Bob"); // 10001
		role("Carl"); // 10002
		for (int k = 0; k < 11; k++) {
			host.request("r=35&pid=" + (k < 10 ? "10002&tid=10001" : "10001&tid=10002"));
			host.request("r=33&bid=1&pid=" + (k < 10 ? 10002 : 10001));
		}
		host.enterWorld("ann", "pw");
		hud(20);
		tab(3);
		assertFalse(host.views(TopListView.class).isEmpty());
		button(AndroidText.levelButtonText);
		assertTrue(host.waitFor(() -> shows("Bob") && shows("ann"), 5000));
		button(AndroidText.scoreButtonText);
		assertTrue(host.waitFor(() -> firstRow().containsAll(java.util.List.of("1", "Bob", "10")), 5000));
		button(AndroidText.rankButtonText);
		assertTrue(host.waitFor(() -> shows(AndroidText.allPlayersTitle) && firstRow().contains("Bob"), 5000));
	}

	/** The texts of the top list's first row. */
	private java.util.List<String> firstRow() {
		java.util.List<String> texts = new java.util.ArrayList<>();
		android.widget.ListView list = TitleSteps.all(host.views(TopListView.class).get(0), android.widget.ListView.class).get(0);
		for (android.widget.TextView t : TitleSteps.all(host.row(list, 0), android.widget.TextView.class)) texts.add(t.getText().toString());
		return texts;
	}

	/**
	 * A35: a wedding hall booked from the suburb's list (a booked one is refused), the wedding's
	 * commands (the hall given up is free); a home registered and two others blessed, each by the
	 * level the list shows, the blessings counted; Bob's wedding begun in the market's hall is in the
	 * country land, not in the clan land, and a visit to it takes one to the hall's map.
	 */
	@Test
	public void weddingAndHome() throws Exception {
		role("Bob");
		host.request("r=15&pid=10001&cmd=" + hex("xhome_register 10001".getBytes()));
		role("Carl"); // 10002, whose home comes second
		host.request("r=15&pid=10002&cmd=" + hex("xhome_register 10002".getBytes()));
		host.enterWorld("ann", "pw");
		command(52);
		menu(AndroidText.textSuburb);
		await(PageListView.class);
		tapRow("ItemClickListener2", "Hall 1");
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(serverHas("r=50&type=3&mapid=1099&pid=" + World.player.modelId, "ann"));
		command(52);
		menu(AndroidText.textSuburb);
		await(PageListView.class);
		tapRow("ItemClickListener2", "Hall 1");
		awaitText(AndroidText.WEDDING_UNAVAILABLE);
		host.closeDialogs();
		command(47);
		awaitToast("Your hall is ready.");
		command(51); // the hall given up is free again
		awaitToast("You gave the hall up.");
		assertFalse(ask("r=50&type=3&mapid=1099&pid=" + World.player.modelId).contains("ann"));

		command(44);
		menu(AndroidText.textHomeRegister);
		awaitToast("Your home was registered.");
		for (String owner : new String[] { "Bob", "Carl" }) { // Carl's home by its own level, not Bob's
			command(44);
			menu(AndroidText.textHomeList);
			await(PageListView.class);
			tapRow("ItemClickListener2", owner);
			menu(AndroidText.textHomeDetails);
			host.confirm(host.views(MessageView.class).get(0));
			awaitToast("You blessed the home of " + owner + ".");
		}
		command(44);
		menu(AndroidText.textHomeEnter);
		awaitText(AndroidText.visitTextStart + 2);
		host.closeDialogs();

		host.request("r=15&pid=10001&cmd=" + hex("xwedding_apply 2099 1".getBytes()));
		host.request("r=15&pid=10001&cmd=" + hex("xwedding_start".getBytes()));
		command(45);
		menu(AndroidText.textClanLand);
		awaitText(AndroidText.noWedding);
		host.closeDialogs();
		command(45);
		menu(AndroidText.textCountryLand);
		await(PageListView.class);
		tapRow("ItemClickListener2", "Hall 1");
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue("not at the wedding", host.waitFor(() -> mode() == 10 && World.currentMap.id == 2099, 15000));
	}
}

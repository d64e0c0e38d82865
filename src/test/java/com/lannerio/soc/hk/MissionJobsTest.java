package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TableView;

/** A30: missions, NPC quests and the daily missions. */
public class MissionJobsTest extends JobTest {

	private static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				collect(((ViewGroup) view).getChildAt(k), type, found);
			}
		}
	}

	/** The mission window from the HUD's mission button. */
	private AllMissionView openMissions() {
		host.tap(host.top().findViewById(22));
		await("the mission window", () -> host.top() instanceof AllMissionView);
		return (AllMissionView) host.top();
	}

	/** Taps the row of the mission named name in the mission list, then Go in its details. */
	private void goTo(AllMissionView window, String name) {
		MissionView list = all(window, MissionView.class).get(0);
		int row = MissionView.missionNames.indexOf(name);
		assertTrue(name + " listed: " + MissionView.missionNames, row >= 0);
		host.tap(list.findViewById(1000 + row));
		await("the mission's details", () -> !host.views(MessageTableMix.class).isEmpty());
		host.tap(host.views(MessageTableMix.class).get(0).findViewById(100));
	}

	/**
	 * A30: the Elder offers a mission in the quest window; once taken, tracking it from the HUD
	 * routes the player to it through the maps between, and the mission list's Go takes the
	 * player to it.
	 */
	@Test
	public void takeAMissionFromAnNpc() throws Exception {
		host.enterWorld("quester", "pw");
		// the country duty a new character has is far off: Go asks first (261), OK says it is not for Go
		AllMissionView window = openMissions();
		assertEquals("[Country duty]", MissionView.missionNames.toString());
		goTo(window, "Country duty");
		await("the transfer's question", () -> host.views(MessageView.class).stream().anyMatch(d -> d.viewType == 261));
		host.confirm(host.views(MessageView.class).get(0));
		await("refused", () -> host.dialogText().contains(Common.getString(R.string.COUNTRY_MISSION_NOT_USE)));
		host.closeDialogs();
		await("back on the map", () -> host.top() instanceof MainLayout);
		// the Elder
		host.tap(12 * 24 + 12 + Map.scrollX, 5 * 24 + 12 + Map.scrollY + ViewDraw.topOffset);
		await("the quest window", () -> !host.views(EventMissionView.class).isEmpty());
		EventMissionView quest = host.views(EventMissionView.class).get(0);
		host.tap(quest.findViewById(13)); // accept
		await("taken", () -> Mission.find(1) != null);
		while (host.waitFor(() -> !host.views(MessageView.class).isEmpty(), 2000)) {
			host.tap(host.views(MessageView.class).get(0)); // "click to continue"
			host.waitMs(200);
		}
		assertTrue(host.waitFor(() -> {
			try {
				return new String(host.request("r=13&b=8&pid=" + World.player.modelId), StandardCharsets.UTF_8).contains("Meadow errand");
			} catch (Exception e) {
				return false;
			}
		}, 15000));
		// tracked from the HUD's mission panel, the errand is routed (r=123) through the maps between:
		// a walk to the town's Guide, his travel onto the meadow (the mission panel, folded
		// away, is unfolded by its shown arrow)
		await("the errand on the HUD", () -> {
			all(host.top(), View.class).stream().filter(v -> v.getId() == 27 && v.isShown() && errand() == null).findFirst().ifPresent(host::tap);
			return errand() != null;
		});
		host.tap(errand());
		await("the route", () -> World.player.itemList.size() == 2);
		List<String> route = new ArrayList<>();
		for (Object e : World.player.itemList) {
			route.add(((caltetec.android.main.EventData) e).type + (((caltetec.android.main.EventData) e).type == 9 ? " " + ((caltetec.android.main.EventData) e).itemId : ""));
		}
		assertEquals("[45, 9 1002]", route.toString());
		// the player takes its steps, and on the meadow walks on to the errand's tile
		await("at the errand", () -> MainView.viewMode == 10 && World.currentMap.id == 1002 && World.player.tileX == 4 && World.player.tileY == 6);
		window = openMissions();
		goTo(window, "Meadow errand");
		await("the meadow", () -> MainView.viewMode == 10 && World.currentMap.id == 1002 && host.top() instanceof MainLayout);
		assertEquals(4, World.player.tileX);
		assertEquals(6, World.player.tileY);
		// the country duty, first of the two, deleted (72): the HUD chat's insert menu lists the
		// errand among the missions, and its pick puts the errand's link in the chat input
		window = openMissions();
		host.tap(all(window, MissionView.class).get(0).findViewById(2000 + MissionView.missionNames.indexOf("Country duty")));
		await("the delete's question", () -> host.views(MessageView.class).stream().anyMatch(d -> d.viewType == 72));
		host.confirm(host.views(MessageView.class).get(0));
		await("deleted", () -> Mission.find(2) == null);
		host.key("BACK");
		await("back on the map", () -> host.top() instanceof MainLayout);
		host.tap(host.top().findViewById(16));
		host.tap(host.top().findViewById(14));
		host.tap(MainView.moreMenu.findViewById(2));
		await("the missions to link", () -> !host.views(TableView.class).isEmpty());
		TableView picker = host.views(TableView.class).get(0);
		assertEquals("Meadow errand", picker.getRowText(0));
		host.tap(picker.getRowView(0));
		await("linked", () -> MainLayout.chatInput.getText().toString().equals(Common.formatItemLink(1)));
	}

	/**
	 * A30: the daily tab lists the day's missions; a reward not yet earned is refused; a mission
	 * refreshed gives way to another, the other kept; a reward earned is given once.
	 */
	@Test
	public void dailyMissions() throws Exception {
		host.enterWorld("daily", "pw");
		AllMissionView window = openMissions();
		Tab_MMO2 tabs = all(window, Tab_MMO2.class).get(0);
		host.tapTab(tabs, 1); // the daily tab
		await("the daily missions", () -> {
			List<ExpandableListView> lists = all(window, ExpandableListView.class);
			return !lists.isEmpty() && lists.get(0).getExpandableListAdapter().getGroupCount() == 2;
		});
		TextView prize = (TextView) all(window, TextView.class).stream().filter(t -> t.getId() == 1001).findFirst().get();
		host.tap(prize);
		await("reward refused", () -> host.dialogText().contains(Common.getString(R.string.DAILY_MISSION_REWARD_FAIL)));
		host.closeDialogs();
		// Hunter, opened, is refreshed (r=103 type 2 with its id): Walker takes its place, Climber stays
		host.tap(host.row(all(window, ExpandableListView.class).get(0), 1));
		await("Hunter opened", () -> all(window, ExpandableListView.class).get(0).getChildCount() == 3);
		host.tap(all(window, TextView.class).stream().filter(t -> t.getId() == 1000).findFirst().get());
		await("refreshed", () -> host.dialogText().contains(Common.getString(R.string.DAILY_MISSION_REFRESH_SUCESS)));
		host.closeDialogs();
		await("Climber and Walker", () -> "[Climber, Walker]".equals(titles(window).toString()));
		// Walker's reward (r=103 type 3 with its id) once the player walked about the town, and once only
		host.key("BACK");
		for (int[] at : new int[][] { { 13, 8 }, { 10, 7 }, { 13, 8 } }) {
			host.tap(at[0] * 24 + 12 + Map.scrollX, at[1] * 24 + 12 + Map.scrollY + ViewDraw.topOffset);
			await("walked", () -> World.player.tileX == at[0] && World.player.tileY == at[1]);
		}
		await("the server follows", () -> {
			try {
				java.nio.ByteBuffer reply = java.nio.ByteBuffer.wrap(host.request("r=13&b=0&pid=" + World.player.modelId));
				return reply.getInt(9) == 13 && reply.getInt(13) == 8;
			} catch (Exception e) {
				return false;
			}
		});
		AllMissionView again = openMissions();
		host.tapTab(all(again, Tab_MMO2.class).get(0), 1);
		await("the daily missions", () -> "[Climber, Walker]".equals(titles(again).toString()));
		host.tap(host.row(all(again, ExpandableListView.class).get(0), 1));
		await("Walker opened", () -> all(again, ExpandableListView.class).get(0).getChildCount() == 3);
		TextView claim = (TextView) all(again, TextView.class).stream().filter(t -> t.getId() == 1001).findFirst().get();
		host.tap(claim);
		await("rewarded", () -> host.dialogText().contains(Common.getString(R.string.DAILY_MISSION_REWARD_SUCESS))
				&& host.dialogText().contains(Common.getString(R.string.DAILY_MISSION_REWARD_EXP) + 10));
		host.closeDialogs();
		host.tap(claim);
		await("not twice", () -> host.dialogText().contains(Common.getString(R.string.DAILY_MISSION_REWARD_FAIL)));
	}

	/** The shown row of the HUD's mission panel that names the meadow errand, or null. */
	private TextView errand() {
		return all(host.top(), TextView.class).stream().filter(t -> t.getId() >= 28 && t.isShown() && t.getText().toString().startsWith("Meadow")).findFirst().orElse(null);
	}

	/** The titles the daily list shows, in its order. */
	private static List<String> titles(AllMissionView window) {
		List<String> titles = new ArrayList<>();
		ExpandableListView list = all(window, ExpandableListView.class).get(0);
		for (int k = 0; k < list.getChildCount(); k++) {
			long at = list.getExpandableListPosition(list.getFirstVisiblePosition() + k);
			if (ExpandableListView.getPackedPositionType(at) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				titles.add(((TextView) list.getChildAt(k)).getText().toString());
			}
		}
		return titles;
	}
}
